// Stand-in for the AMap search SDK's InputtipsQuery: the typed text to complete, and the city
// it is looked up in (only that city when the city limit is on).
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;
    private final String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
