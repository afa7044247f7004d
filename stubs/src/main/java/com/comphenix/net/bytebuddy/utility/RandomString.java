// Stand-in for ProtocolLib's shaded Byte Buddy RandomString.
package com.comphenix.net.bytebuddy.utility;

public class RandomString {
	public static String make(int length) { return net.bytebuddy.utility.RandomString.make(length); }
}
