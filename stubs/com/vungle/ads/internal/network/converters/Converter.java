// Stand-in for the Vungle SDK's body converter: turns a response body into a value.
package com.vungle.ads.internal.network.converters;

public interface Converter<In, Out> {
    Out convert(In value);
}
