package com.dormezo.utils;

import static org.junit.Assert.assertTrue;

import com.dormezo.ui.rows.MultiValueProperty;

import org.junit.Test;

/** Me card merging: the same website from two sources counts as one. */
public class MeCardNormalizerTest {

  private static MeCardNormalizer.MultiValuePropertyExtended<String> website(String value, String source) {
    return new MeCardNormalizer.MultiValuePropertyExtended<>(new MultiValueProperty<>(value, false, "home"), source);
  }

  @Test
  public void sameWebsiteWithoutSchemeMatches() {
    assertTrue(new MeCardNormalizer.WebsiteComparator().isEquals(website("httpbin.org", "facebook"), website("httpbin.org", "linkedin")));
  }
}
