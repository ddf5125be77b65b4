// Stand-in for flylive.stream's GPUImageBeautyFilter (skin smoothing); here a GPUImage filter with the default shaders.
package flylive.stream.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageBeautyFilter extends GPUImageFilter {
}
