/*
 * Stand-in for the Adobe AIR runtime's Java API (a host program no registry serves): a function
 * that ActionScript calls by name through a context.
 */
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
