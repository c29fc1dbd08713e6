package com.obsatix.mobile.triangel;

public final class AppConstants
{
}
