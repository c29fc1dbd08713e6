package com.obsatix.mobile.triangel;

public final class AppConstants
{
    public static String apiUrl()
    {
        return System.getProperty("triangel.api.url", "http://api.wish-server.example/");
    }

    public static String imageUrl()
    {
        return System.getProperty("triangel.image.url", "http://app-server.example/");
    }

    public static String businessUrl()
    {
        return System.getProperty("triangel.business.url", "http://business-search.example/");
    }
}
