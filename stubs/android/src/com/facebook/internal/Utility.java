// Stand-in for the Facebook SDK's helpers: the collection check the callers use.
package com.facebook.internal;

import java.util.Collection;

public final class Utility {
	public static <T> boolean isNullOrEmpty(Collection<T> c) {
		return c == null || c.isEmpty();
	}
}
