package com.cyvadex.elinkheart;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for the screen tests: the stand-in server's classes are loaded once, outside
 * the sandboxes, so that every test class of a run talks to the same server on port 80.
 */
public class ScreenTestRunner extends RobolectricTestRunner {

    public ScreenTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.cyvadex.stubserver")
                .build();
    }
}
