/*
 * Abstract row holder: createView runs once for each new row view, showData on every bind, with
 * the item and its position.
 */
package com.meldafen.core.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a ListViewDataAdapter: builds the row's view once, then shows each item in it.
 */
public abstract class ViewHolderBase<T> {

    public abstract View createView(LayoutInflater layoutInflater);

    public abstract void showData(int position, T itemData);
}
