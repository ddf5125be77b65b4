// Stand-in for flylive.stream's GPUBilateralFilter (edge-keeping soften); here a GPUImage filter with the default shaders.
package flylive.stream.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUBilateralFilter extends GPUImageFilter {
}
