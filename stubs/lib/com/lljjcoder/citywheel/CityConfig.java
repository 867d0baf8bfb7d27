package com.lljjcoder.citywheel;

/** Stand-in of the city picker's settings; its list dialog has no wheels to wrap round. */
public class CityConfig {

    public static class Builder {

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig();
        }
    }
}
