package com.valvotra.mrdewsis.activity;

/**
 * The cart icon of the older restaurant screens (MainActivity, ScrollableTabsActivityRestaurants,
 * ScrollableTabsActivityMyBooking) opens this name. Their items are in the same restaurant cart
 * table, so it is the restaurant cart screen itself.
 */
public class FragmentCart extends FragmentCartRestaurant {
}
