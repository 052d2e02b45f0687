// Stand-in for the city picker library's com.lljjcoder.citywheel.CityConfig (citypickerview, not
// served here). The app builds it with defaults only, so it carries no settings.
package com.lljjcoder.citywheel;

public class CityConfig {

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
