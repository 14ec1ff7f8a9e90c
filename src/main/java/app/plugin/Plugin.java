/*
 * Base for drawable plugins: subclasses implement draw using a host, projection and surface
 * injected through the setters. The enabled flag starts true so subclasses can check it to skip
 * drawing.
 */
package app.plugin;

import app.Host;
import app.canvas.Canvas;
import app.projection.Projection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class Plugin implements ActionListener {
    protected Host canvas;
    protected boolean enabled = true;
    protected Projection projection;
    protected Canvas surface;

    @Override
    public void actionPerformed(ActionEvent event) {
    }

    public abstract void draw();

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public void setSurface(Canvas surface) {
        this.surface = surface;
    }

    public void setCanvas(Host host) {
        this.canvas = host;
    }
}
