// Stand-in for the Facebook SDK: kind of permissions a login asks for.
package com.facebook.internal;

public enum LoginAuthorizationType {
	READ, PUBLISH
}
