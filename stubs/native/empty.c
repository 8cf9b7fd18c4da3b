/* Stand-in for the native SDK's shared libraries (libbusiness.so, the players, the P2P and cloud
 * libraries): an empty library, built once under each name that the code passes to
 * System.loadLibrary, so that the loads succeed. The SDK's Java side is stubs/java/com/mobile/jni. */
int stub_native_library_loaded = 1;
