package ir.rennovan.www.other;

import com.daimajia.slider.library.SliderLayout;

import java.util.Random;

/**
 * Picks one of the slider's preset page transformers at random.
 */
public class sliderAnimation {

    public static SliderLayout.Transformer getRandom() {
        SliderLayout.Transformer[] transformers = SliderLayout.Transformer.values();
        return transformers[new Random().nextInt(transformers.length)];
    }
}
