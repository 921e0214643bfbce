/* Stand-in for the image filters' native library NativeImageProcessor: it holds nothing, so that
 * System.loadLibrary finds it. The filters in c/l/a do their pixel work in Java. */
void NativeImageProcessor(void) {}
