// Stand-in for the io.andref rx-network library, which no registry serves.
package io.andref.rx.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RxNetwork {

    /**
     * Emits the state of the active network each time the CONNECTIVITY_ACTION broadcast comes
     * (DISCONNECTED when there is none); the receiver is unregistered on unsubscribe.
     */
    public static Observable<NetworkInfo.State> stateChanges(final Context context,
            final ConnectivityManager connectivityManager) {
        return Observable.create(new Observable.OnSubscribe<NetworkInfo.State>() {
            @Override
            public void call(final Subscriber<? super NetworkInfo.State> subscriber) {
                final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        subscriber.onNext(networkInfo == null ? NetworkInfo.State.DISCONNECTED : networkInfo.getState());
                    }
                };

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        context.unregisterReceiver(broadcastReceiver);
                    }
                }));

                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(broadcastReceiver, intentFilter);
                }
            }
        });
    }
}
