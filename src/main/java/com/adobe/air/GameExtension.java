/*
 * Hands the AIR runtime a new GameContext for every context request; initialize and dispose do
 * nothing.
 */
package com.adobe.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GameExtension implements FREExtension {
	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new GameContext();
	}

	@Override
	public void dispose() {
	}
}
