package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.di2.ComponentResolver;
import app.hilt.ComponentInstance;
import app.hilt.ComponentProvider;
import app.inject.DoubleCheckProvider;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The rules the component tree rests on: scoped providers and the resolving of entry points. */
public class ComponentRulesTest {

    interface EntryPoint {
    }

    static final class Component implements ComponentInstance, EntryPoint {
    }

    @Test
    public void scopedProviderHandsOutOneInstanceAndRefusesARecursiveSecond() {
        AtomicInteger calls = new AtomicInteger();
        DoubleCheckProvider<Object> scoped = new DoubleCheckProvider<>(() -> {
            calls.incrementAndGet();
            return new Object();
        });
        assertSame(scoped.get(), scoped.get());
        assertEquals(1, calls.get());

        // A provider whose delegate asks for itself gets two different results: a cycle.
        AtomicInteger depth = new AtomicInteger();
        DoubleCheckProvider<Object>[] cyclic = new DoubleCheckProvider[1];
        cyclic[0] = new DoubleCheckProvider<>(() -> {
            if (depth.getAndIncrement() == 0) {
                cyclic[0].get();
            }
            return new Object();
        });
        assertThrows(IllegalStateException.class, () -> cyclic[0].get());
    }

    @Test
    public void resolverFollowsProvidersToTheComponentAndRefusesOtherHolders() {
        Component component = new Component();
        ComponentProvider<Object> activity = new ComponentProvider<Object>() {
            @Override
            public Object component() {
                return component;
            }
        };
        ComponentProvider<Object> fragment = new ComponentProvider<Object>() {
            @Override
            public Object generatedComponent() {
                return activity;
            }
        };
        assertSame(component, ComponentResolver.resolveComponent(fragment, EntryPoint.class));
        assertSame(component, activity.generatedComponent());
        assertThrows(IllegalStateException.class, () -> ComponentResolver.resolveComponent(new Object(), EntryPoint.class));
    }
}
