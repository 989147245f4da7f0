/*
 * Declares pageInfo, a public class that has no fields or methods.
 */
package com.jalneno.health.net.parambean;

public class pageInfo
{
}
