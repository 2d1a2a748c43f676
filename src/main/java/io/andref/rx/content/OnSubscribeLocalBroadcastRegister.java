/*
 * Wraps in-process local broadcasts as an Observable of Intents. Each subscription registers its
 * own receiver for the given filter and passes each matching Intent to onNext; the stream never
 * completes on its own.
 */
package io.andref.rx.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

class OnSubscribeLocalBroadcastRegister
		implements Observable.OnSubscribe<Intent> {

	private final Context      mContext;
	private final IntentFilter mIntentFilter;

	public OnSubscribeLocalBroadcastRegister(Context context,
			IntentFilter intentFilter) {
		this.mContext = context;
		this.mIntentFilter = intentFilter;
	}

	@Override
	public void call(final Subscriber<? super Intent> subscriber) {
		final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(mContext);

		// A new receiver is created per subscription, so the teardown unregisters only this
		// subscriber's receiver.
		final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				subscriber.onNext(intent);
			}
		};

		// Unregisters the receiver when the subscriber unsubscribes.
		subscriber.add(Subscriptions.create(new Action0() {
			@Override
			public void call() {
				localBroadcastManager.unregisterReceiver(broadcastReceiver);
			}
		}));

		localBroadcastManager.registerReceiver(broadcastReceiver,
				mIntentFilter);

	}
}
