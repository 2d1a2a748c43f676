// Stand-in for the fingerlinks Navigator library (org.fingerlinks.mobile.android:Navigator), which no registry serves.
package org.fingerlinks.mobile.android.navigator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Fluent fragment navigation: {@code with(context).build().goTo(fragment[, args], container)
 * .addToBackStack().replace().commit()} puts the fragment into the container of the activity
 * behind the context, as a replace or (without replace()) an add, optionally on the back stack.
 */
public class Navigator {

    private final Context mContext;
    private Fragment mFragment;
    private Bundle mArguments;
    private int mContainerId;
    private boolean mAddToBackStack;
    private boolean mReplace;

    private Navigator(Context context) {
        mContext = context;
    }

    public static Navigator with(Context context) {
        return new Navigator(context);
    }

    public Navigator build() {
        return this;
    }

    public Navigator goTo(Fragment fragment, int containerId) {
        return goTo(fragment, null, containerId);
    }

    public Navigator goTo(Fragment fragment, Bundle arguments, int containerId) {
        mFragment = fragment;
        mArguments = arguments;
        mContainerId = containerId;
        return this;
    }

    public Navigator addToBackStack() {
        mAddToBackStack = true;
        return this;
    }

    public Navigator replace() {
        mReplace = true;
        return this;
    }

    public void commit() {
        if (mArguments != null) {
            mFragment.setArguments(mArguments);
        }

        String tag = mFragment.getClass().getName();
        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        if (mReplace) {
            transaction.replace(mContainerId, mFragment, tag);
        } else {
            transaction.add(mContainerId, mFragment, tag);
        }

        if (mAddToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
