/*
 * Turns a LiveFilter choice into a hardware video filter for the stream by wrapping a GPUImage
 * filter in GPUImageCompatibleFilter. Each call builds a fresh filter object. ORIGINAL yields
 * null, which stands for no filter.
 */
package com.dorvimex.flive.filter;

import android.graphics.PointF;

import com.dorvimex.flive.config.LiveFilter;

import flylive.stream.client.GPUImageCompatibleFilter;
import flylive.stream.filter.GPUBilateralFilter;
import flylive.stream.filter.GPUImageBeautyFilter;
import flylive.stream.filter.hardvideofilter.BaseHardVideoFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * 滤镜工厂
 */
public final class FilterFactory {
    
    public static BaseHardVideoFilter createFilter(LiveFilter type) {
    	// Switching on a null enum throws NullPointerException, so type must not be null.
    	switch(type) {
    	case ORIGINAL:	
    		// Returning null means no filter is applied, so callers must accept a null result.
    		return null;
    	case EXPOSUREFILTER:	
    		return new GPUImageCompatibleFilter<>(
					new GPUImageExposureFilter(0.0f));
    	case CONTRASTFILTER:	
    		return new GPUImageCompatibleFilter<>(
					new GPUImageContrastFilter(1.0f));
    	case SEPIAFILTER:	
    		return new GPUImageCompatibleFilter<>(
					new GPUImageSepiaFilter());
    	case GRAYSCALEFILTER:	
    		return new GPUImageCompatibleFilter<>(
					new GPUImageGrayscaleFilter());
    	case WHITEBALANCEFILTER:	
    		return  new GPUImageCompatibleFilter<>(
					new GPUImageWhiteBalanceFilter());
    	case BILATERALFILTER:	
    		return new GPUImageCompatibleFilter<>(
						new GPUBilateralFilter());
    	case TOONFILTER:	
    		return new GPUImageCompatibleFilter<>(
						new GPUImageToonFilter());
    	case PIXELATIONFILTER:	
    		GPUImagePixelationFilter pixelationFilter = new GPUImagePixelationFilter();
			// The pixel size is set on the raw GPUImage filter before it is wrapped, giving mosaic
			// blocks 20 units wide.
			pixelationFilter.setPixel(20.0f);
			return new GPUImageCompatibleFilter<>(pixelationFilter);
    	case VIGNETTEFILTER:	
    		return new GPUImageCompatibleFilter<>(
    				new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f));
    	case BEAUTYFILTER:	
    		return new GPUImageCompatibleFilter<>(
    				new GPUImageBeautyFilter());
    	default:
    		// Java does not treat a switch over an enum as exhaustive, so this branch is needed
    		// for the method to compile.
    		return null;
    	}
    }
}
