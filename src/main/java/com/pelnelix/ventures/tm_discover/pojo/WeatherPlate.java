package com.pelnelix.ventures.tm_discover.pojo;

/** The weather card: its plate (background image) and, once fetched, the weather. */
public class WeatherPlate {
    public Plates.Plate plate;
    public Weather weather;
}
