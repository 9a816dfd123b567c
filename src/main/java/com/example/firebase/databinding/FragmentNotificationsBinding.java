/*
 * View binding for the fragment_notifications layout. inflate() builds the view tree against
 * parent so it gets parent's layout params, but never lets the inflater attach it. It adds the
 * tree to parent itself only when attachToParent is true, and getRoot() returns that tree.
 */
package com.example.firebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.firebase.R;

public final class FragmentNotificationsBinding {
    private final View root;

    private FragmentNotificationsBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static FragmentNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentNotificationsBinding(root);
    }
}
