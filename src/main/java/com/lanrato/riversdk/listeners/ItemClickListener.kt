/*
 * Callback for a list item click, passing its view, item and position.
 */
package com.lanrato.riversdk.listeners

import android.view.View

/**
 * Item点击监听器
 */
interface ItemClickListener<T> {
    fun onItemClick(view: View?, bean: T, position: Int)
}
