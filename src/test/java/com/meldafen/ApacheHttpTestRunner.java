package com.meldafen;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for tests that reach utils.HttpUtil over https: android-all carries a few
 * legacy org.apache.http classes (SSLSocketFactory among them) that clash with httpclient's
 * DefaultHttpClient, so that package is taken from the httpclient jar alone, as one library.
 */
public class ApacheHttpTestRunner extends RobolectricTestRunner {

	public ApacheHttpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
