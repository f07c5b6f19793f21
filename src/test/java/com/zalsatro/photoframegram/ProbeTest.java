package com.zalsatro.photoframegram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProbeTest {
	@Test
	public void probe() throws Exception {
		MainCollage a = Robolectric.buildActivity(MainCollage.class).setup().get();
		System.out.println("VIEW " + a.findViewById(R.id.frmlytgameview));
	}
}
