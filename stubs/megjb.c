/*
 * Stand-in for the China Unicom billing SDK's native library megjb, which MyApplication loads.
 * It holds no code: the build compiles it into libmegjb.so so that System.loadLibrary finds it.
 */
