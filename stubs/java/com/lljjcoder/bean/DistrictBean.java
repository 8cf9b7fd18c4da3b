/*
 * Stands in for the city picker's DistrictBean (com.lljjcoder), which no registry serves. The app
 * picks provinces and cities only, so no district is ever handed out (see
 * OnCityItemClickListener).
 */
package com.lljjcoder.bean;

public class DistrictBean {
}
