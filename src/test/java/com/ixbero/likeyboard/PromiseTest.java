/*
 * Unit tests of Promise with plain JUnit. A promise settles once and ignores any later result,
 * error or cancel, and a listener added after settling runs at once. then chains transformers and
 * follows a promise that a transformer returns. An error or cancel passes down the chain without
 * calling any transformer.
 */
package com.ixbero.likeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.task.Promise;

public class PromiseTest {

    @Test
    public void settlesOnceAndTellsLateListeners() {
        Promise<String> promise = new Promise<>();
        List<String> seen = new ArrayList<>();
        promise.addListener(p -> seen.add("early " + p.result));
        // A listener added before settling is held until the promise settles.
        assertTrue(seen.isEmpty());

        promise.setResult("a");
        // The first result wins; the error, the cancel and the second result that follow are all
        // ignored.
        promise.setException(new Exception("late"));
        promise.markCancelled();
        promise.setResult("b");
        promise.addListener(p -> seen.add("late " + p.result));

        assertEquals(List.of("early a", "late a"), seen);
        assertTrue(promise.isSuccess());
        assertFalse(promise.hasError());
        assertFalse(promise.cancelled);
    }

    @Test
    public void chainFollowsReturnedPromise() {
        Promise<Integer> first = new Promise<>();
        Promise<Object> inner = new Promise<>();
        Promise<Object> chained = first.then(result -> inner).then(result -> "got " + result);

        first.setResult(1);
        // The first step returned inner, so the chain waits for inner and feeds its 2, not 1, to
        // the next transformer.
        assertFalse(chained.settled);
        inner.setResult(2);
        assertEquals("got 2", chained.result);
    }

    @Test
    public void chainPassesErrorAndCancelDown() {
        Exception boom = new Exception("boom");
        List<Object> converted = new ArrayList<>();

        Promise<Object> failed = new Promise<>();
        Promise<Object> afterError = failed.then(r -> converted.add(r)).then(r -> converted.add(r));
        failed.setException(boom);
        // The error skips both transformers and arrives at the end of the chain as the same
        // object.
        assertSame(boom, afterError.error);

        Promise<Object> cancelled = new Promise<>();
        Promise<Object> afterCancel = cancelled.then(r -> converted.add(r));
        cancelled.markCancelled();
        assertTrue(afterCancel.cancelled);
        assertNull(afterCancel.error);

        // an error of the followed promise, and one thrown by a transformer
        Promise<Object> inner = new Promise<>();
        Promise<Object> afterInner = new Promise<>();
        Promise<Object> followed = afterInner.then(r -> inner);
        afterInner.setResult(1);
        inner.setException(boom);
        assertSame(boom, followed.error);

        Promise<Object> thrower = new Promise<>();
        // Casting the String to List throws inside the transformer, and that exception becomes the
        // chained promise's error.
        Promise<Object> afterThrow = thrower.then(r -> ((List) r).size());
        thrower.setResult("not a list");
        assertTrue(afterThrow.error instanceof ClassCastException);

        // No transformer ran on any of the errors or the cancel.
        assertTrue(converted.isEmpty());
    }
}
