/*
 * Turns SharedPreferences changes into an Observable of the changed keys: each subscription
 * registers a listener that emits the key from each callback, and unsubscribing removes that
 * listener.
 */
package io.andref.rx.content;

import android.content.SharedPreferences;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

class OnSubscribeSharedPreferenceChange
		implements Observable.OnSubscribe<String> {

	private final SharedPreferences mSharedPreferences;

	public OnSubscribeSharedPreferenceChange(
			SharedPreferences sharedPreferences) {
		this.mSharedPreferences = sharedPreferences;
	}

	@Override
	public void call(final Subscriber<? super String> subscriber) {

		// SharedPreferences holds listeners weakly, so the reference captured by the unsubscribe
		// action keeps this listener alive while the subscription lasts.
		final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(
					SharedPreferences sharedPreferences, String key) {
				subscriber.onNext(key);
			}
		};

		subscriber.add(Subscriptions.create(new Action0() {
			@Override
			public void call() {
				mSharedPreferences
						.unregisterOnSharedPreferenceChangeListener(
								listener);
			}
		}));

		mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);

	}
}
