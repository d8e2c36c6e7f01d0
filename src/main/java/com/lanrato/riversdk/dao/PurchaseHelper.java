package com.lanrato.riversdk.dao;

/** The store of purchase records; the purchase flow here keeps none. */
public class PurchaseHelper {
}
