package com.pelvolio.model;

/**
 * An item of the app market.
 */
public class App {
}
