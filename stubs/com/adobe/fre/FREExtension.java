// Stand-in for the AIR runtime's FREExtension: what the runtime loads to get an extension's context.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
