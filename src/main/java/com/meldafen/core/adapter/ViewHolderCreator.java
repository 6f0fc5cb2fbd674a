/*
 * Factory that ListViewDataAdapter calls only when a row has no view to reuse.
 */
package com.meldafen.core.adapter;

public interface ViewHolderCreator<T> {

    ViewHolderBase<T> createViewHolder(int position);
}
