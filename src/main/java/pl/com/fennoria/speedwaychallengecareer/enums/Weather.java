/*
 * Weather kinds, each with ranges for cloud and rain levels. The random helpers draw a weather and
 * then values within its ranges.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum Weather {
    BoilingHot(0, 0, 0, 0),
    Hot(0, 0.1f, 0, 0),
    Sunny(0.1f, 0.3f, 0, 0),
    SunAndClouds(0.2f, 0.4f, 0, 0),
    Cloudy(0.4f, 0.6f, 0, 0),
    Rain(0.6f, 0.8f, 0, 0.8f);

    private float _minCloud;
    private float _maxCloud;
    private float _minRain;
    private float _maxRain;

    Weather(float minCloud, float maxCloud, float minRain, float maxRain) {
        _minCloud = minCloud;
        _maxCloud = maxCloud;
        _minRain = minRain;
        _maxRain = maxRain;
    }

    /**
     * Draws uniformly in [min, max) using nextFloat. For example, Sunny with a draw of 0.5 gives
     * 0.5 * 0.2 + 0.1 = 0.2. A zero maximum short-circuits to 0, as for BoilingHot.
     */
    public float randomCloud(Random random) {
        return _maxCloud != 0 ? (random.nextFloat() * (_maxCloud - _minCloud) + _minCloud) : 0;
    }

    /**
     * Only Rain has a nonzero maximum, giving values in [0, 0.8); every other weather returns 0.
     */
    public float randomRain(Random random) {
        return _maxRain != 0 ? (random.nextFloat() * (_maxRain - _minRain) + _minRain) : 0;
    }

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }

    /**
     * A first Rain draw triggers one redraw, which may be Rain again. Rain therefore comes out
     * with chance 1/36, and each other weather with 1/6 + 1/36 = 7/36.
     */
    public static Weather randomWeather(Random random) {
        Weather[] weathers = values();
        Weather weather = weathers[random.nextInt(weathers.length)];
        return weather == Rain ? weathers[random.nextInt(weathers.length)] : weather;
    }
}
