// Stand-in for flylive.stream's GPUImageCompatibleFilter: carries a GPUImage filter into the push client's filter slot.
package flylive.stream.client;

import flylive.stream.filter.hardvideofilter.BaseHardVideoFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageCompatibleFilter<T extends GPUImageFilter> extends BaseHardVideoFilter {
    private final T filter;

    public GPUImageCompatibleFilter(T filter) {
        this.filter = filter;
    }

    public T getGPUImageFilter() {
        return filter;
    }
}
