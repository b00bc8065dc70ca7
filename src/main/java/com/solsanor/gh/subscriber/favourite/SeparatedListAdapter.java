package com.solsanor.gh.subscriber.favourite;

/** The favourites' sectioned list adapter; the favourite activities only declare a field of it. */
public class SeparatedListAdapter {
}
