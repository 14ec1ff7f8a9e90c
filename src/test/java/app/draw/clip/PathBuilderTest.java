package app.draw.clip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.GeoPoint;
import app.geom.Ring;
import app.geom.Vec3;
import app.projection.EquirectangularProjection;
import app.projection.MercatorProjection;
import app.projection.Projection;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class PathBuilderTest {
    /** lat,lon pairs, counter-clockwise seen from outside */
    static Ring ring(int amount, double... latLon) {
        Vec3[] v = new Vec3[latLon.length / 2];
        for (int i = 0; i < v.length; i++) {
            v[i] = new GeoPoint(latLon[2 * i], latLon[2 * i + 1]).toVec3();
        }
        return new Ring(amount, v);
    }

    static Span[] build(PathBuilder b, Projection p, int w, int h, Ring... rings) {
        p.setCenter(new GeoPoint(0, 0));
        p.setZoom(1.0);
        b.setWidth(w);
        b.setHeight(h);
        b.setRings(rings);
        b.build();
        return b.getResults();
    }

    static Stream<Span> amount(Span[] spans, int amount) {
        return Arrays.stream(spans).filter(s -> s.amount() == amount);
    }

    @Test
    void globeRasterisesRingsClippedAtTheHorizon() {
        Projection p = new EquirectangularProjection();
        // a 20x20 degree box at the centre, and a box reaching past the horizon at lon 90
        Span[] spans = build(new ArcPathBuilder(p), p, 200, 200,
                ring(1, -10, -10, -10, 10, 10, 10, 10, -10), ring(1, -30, 60, -30, 130, 40, 130, 40, 60));
        assertTrue(IntStream.range(1, spans.length).allMatch(i -> spans[i - 1].row() <= spans[i].row()));
        // outline: unit disc of radius 99 around (100, 100); 20x20 box: 17.2 pixels each side
        Span mid = amount(spans, 64).filter(s -> s.row() == 100).findFirst().orElseThrow();
        assertTrue(amount(spans, 1).anyMatch(s -> s.row() == 100 && s.start() == 83 && s.end() == 116));
        // the far box is cut along the limb: its row at the equator runs to the disc's edge
        assertTrue(amount(spans, 1).anyMatch(s -> s.row() == 100 && s.start() > 170 && s.end() == mid.end()));
    }

    @Test
    void cylindricalRasterisesRingsAndSplitsThemAtTheSeam() {
        Projection p = new MercatorProjection();
        Span[] spans = build(new AngularPathBuilder(p), p, 600, 400,
                ring(1, -10, -10, -10, 10, 10, 10, 10, -10), ring(1, 50, 170, 50, -170, 60, -170, 60, 170));
        // outline covers the whole map
        assertEquals(400, amount(spans, 64).filter(s -> s.start() == 0 && s.end() == 599).count());
        assertTrue(amount(spans, 1).anyMatch(s -> s.row() == 200 && s.start() == 283 && s.end() == 316));
        // the box across +/-180 shows on the same rows at both edges and nowhere between
        Set<Integer> left = amount(spans, 1).filter(s -> s.start() == 0).map(Span::row).collect(Collectors.toSet());
        Set<Integer> right = amount(spans, 1).filter(s -> s.end() == 599).map(Span::row).collect(Collectors.toSet());
        // the edges' great circles meet the seam at 60.3 and 50.4 degrees north
        assertEquals(Set.copyOf(IntStream.rangeClosed(73, 101).boxed().toList()), left);
        assertEquals(left, right);
        assertFalse(amount(spans, 1).anyMatch(s -> left.contains(s.row()) && s.start() > 0 && s.end() < 599));
    }

    @Test
    void nonSquareSizeCentresTheGlobeAndSizesTheProjection() {
        Projection p = new EquirectangularProjection();
        Span[] spans = build(new ArcPathBuilder(p), p, 600, 400);
        // scale 198 from the short side: rows 2..397, widest row centred on column 300
        assertEquals(2, spans[0].row(), 1);
        assertEquals(397, spans[spans.length - 1].row(), 1);
        Span mid = amount(spans, 64).filter(s -> s.row() == 200).findFirst().orElseThrow();
        assertEquals(102, mid.start(), 1);
        assertEquals(498, mid.end(), 1);
        assertEquals(300, p.planeXToScreen(0), 1e-9);
        assertEquals(200, p.planeYToScreen(0), 1e-9);
    }
}
