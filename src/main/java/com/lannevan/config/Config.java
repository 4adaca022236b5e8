package com.lannevan.config;

/**
 * Settings of the stores. Set before LogStore or TokenStore is first used: both read them once.
 */
public class Config {
    /** Name of the folder under <app files>/examplesdk/vcop that holds vcop.log and vcoptoken.log. */
    public static String tokenFile = "default";
}
