/*
 * Holds the area tree for the address picker: a reply's data lists provinces, each province its
 * cities and each city its districts, which alone carry a zipcode. getIntance turns the reply text
 * into this tree with Gson and gives null instead of throwing. Callers check for null, then walk
 * data, cities and districts, any of which is null when the reply leaves that key out.
 */
package com.lorlatec.app.home.entity;

import com.google.gson.Gson;
import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply to URL_ALL_AREA_LIST, every province with its cities and their districts, for the area
 * picker of the address screen (BaseActivity.parseAreaData). Status "200" is success.
 * <pre>
 * {"status":"200","msg":"","data":[{"id":"1","name":"...","cities":[{"id":"11","name":"...",
 *   "districts":[{"id":"111","name":"...","zipcode":"100000"}]}]}]}
 * </pre>
 */
public class ProvinceResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<ProvinceEntity> data;

    /**
     * Parses the reply; null when json is null or not this shape.
     */
    public static ProvinceResponseEntity getIntance(String json) {
        // Null or whitespace-only text, such as "  ", returns null without calling Gson.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        // Any parse failure is caught and returned as null, for example text that is not JSON or a
        // field of the wrong type. A caller therefore cannot tell a malformed reply from a blank
        // one.
        try {
            return new Gson().fromJson(json, ProvinceResponseEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public ArrayList<ProvinceEntity> getData() {
        return data;
    }

    /**
     * Gson fills the field directly by reflection, so parsing does not go through this setter.
     */
    public void setData(ArrayList<ProvinceEntity> data) {
        this.data = data;
    }

    /**
     * Gson fills these fields by name from the reply, so a key missing from the JSON leaves its
     * field null.
     */
    public static class ProvinceEntity implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private ArrayList<CityEntity> cities;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<CityEntity> getCities() {
            return cities;
        }
    }

    public static class CityEntity implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private ArrayList<DistrictEntity> districts;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<DistrictEntity> getDistricts() {
            return districts;
        }
    }

    /**
     * The leaf level of the tree, below city; zipcode exists only here.
     */
    public static class DistrictEntity implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private String zipcode;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getZipcode() {
            return zipcode;
        }
    }
}
