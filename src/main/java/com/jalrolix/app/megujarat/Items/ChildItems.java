package com.jalrolix.app.megujarat.Items;

/**
 * The type that the list adapters' onClick casts a row's item to.
 */
public interface ChildItems {
}
