/*
 * Stand-in for the Adobe AIR runtime's Java API (a host program no registry serves): the
 * extension class the runtime loads from the native extension and asks for contexts.
 */
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
