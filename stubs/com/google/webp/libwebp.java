// Stand-in for the libwebp JNI binding, which can't be had here: decodes WebP through the served
// TwelveMonkeys ImageIO decoder and returns 4 bytes a pixel, A R G B, as the native call does.
package com.google.webp;

import com.twelvemonkeys.imageio.plugins.webp.WebPImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public class libwebp {

	public static byte[] WebPDecodeARGB(byte[] data, long data_size, int[] width, int[] height) {
		BufferedImage image;
		try (ImageInputStream in = new MemoryCacheImageInputStream(new ByteArrayInputStream(data, 0, (int) data_size))) {
			ImageReader reader = new WebPImageReaderSpi().createReaderInstance();
			reader.setInput(in);
			image = reader.read(0);
			reader.dispose();
		} catch (IOException e) {
			return null;
		}
		width[0] = image.getWidth();
		height[0] = image.getHeight();
		byte[] argb = new byte[width[0] * height[0] * 4];
		int k = 0;
		for (int y = 0; y < height[0]; y++) {
			for (int x = 0; x < width[0]; x++) {
				int p = image.getRGB(x, y);
				argb[k++] = (byte) (p >>> 24);
				argb[k++] = (byte) (p >>> 16);
				argb[k++] = (byte) (p >>> 8);
				argb[k++] = (byte) p;
			}
		}
		return argb;
	}
}
