/*
 * Declares a Control that draws an icon from an SVG path string or from the path of an SVG file,
 * painted with a fill set in code or by the CSS property -fx-svgicon-fill, which defaults to
 * black. Drawing is done by IwSvgIconSkin, which prefers the content string and falls back to the
 * file path. The fill property is registered in the class CSS metadata alongside the Control's own
 * entries.
 */
package uk.co.valrodor.muse.manager.view;

import javafx.css.converter.PaintConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.css.CssMetaData;
import javafx.css.SimpleStyleableObjectProperty;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class IwSvgIcon extends Control {

    // CONSTANTS ======================================================================================================
    private static final String STYLE_CLASS = "svg-icon";

    private static class StyleableProperties {

        private static final CssMetaData<IwSvgIcon, Paint> BACKGROUND_FILL =
                new CssMetaData<IwSvgIcon, Paint>("-fx-svgicon-fill", PaintConverter.getInstance(), Color.BLACK) {
                    @Override
                    public boolean isSettable(IwSvgIcon control) {
                        // CSS may set the fill only while it is not bound, so a fill bound in code
                        // wins over stylesheets.
                        return control.mBackgroundFill == null || !control.backgroundFillProperty().isBound();
                    }

                    @Override
                    public StyleableProperty<Paint> getStyleableProperty(IwSvgIcon control) {
                        return control.backgroundFillProperty();
                    }
                };

        private static final java.util.List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        static {
            // Copies the inherited Control entries first, so adding the fill loses none of the
            // standard styleable properties, and then makes the list unmodifiable.
            final List<CssMetaData<? extends Styleable, ?>> styleables =
                    new ArrayList<CssMetaData<? extends Styleable, ?>>(Control.getClassCssMetaData());
            Collections.addAll(styleables,
                               BACKGROUND_FILL
            );
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }

    // MEMBERS ========================================================================================================
    private StyleableObjectProperty<Paint> mBackgroundFill = backgroundFillProperty();
    private final StringProperty mContent = new SimpleStringProperty();
    private final StringProperty mSvgFilePath = new SimpleStringProperty();

    // CONSTRUCTORS ===================================================================================================
    public IwSvgIcon() {
        // Icons ignore the mouse by default, so clicks reach whatever lies under them. A caller
        // that wants clicks on the icon itself, as IwPlayItemView does, must turn this off.
        setMouseTransparent(true);
        getStyleClass().add(STYLE_CLASS);
    }

    public IwSvgIcon(final String content) {
        this();
        mContent.set(content);
    }

    public IwSvgIcon(final File file) {
        this();
        // Stores only the path string; the skin later tries it first as a classpath resource and
        // then as a file.
        mSvgFilePath.setValue(file.getPath());
    }

    public void setContent(final String content) {
        mContent.set(content);
    }

    public String getContent() {
        return mContent.get();
    }

    public StringProperty contentProperty() {
        return mContent;
    }


    public void setFilePath(final String filePath) {
        mSvgFilePath.set(filePath);
    }

    public String getFilePath() {
        return mSvgFilePath.get();
    }


    public StringProperty filePath() {
        return mSvgFilePath;
    }

    public Paint getBackgroundFill() {
        // The null check covers calls made before the field initializer has run; after that the
        // property is always present.
        return mBackgroundFill == null ? Color.BLACK : mBackgroundFill.get();
    }

    public void setBackgroundFill(final Paint paint) {
        mBackgroundFill.set(paint);
    }

    public StyleableObjectProperty<Paint> backgroundFillProperty() {
        // The field initializer calls this while mBackgroundFill is still null, so the property is
        // built here with the BACKGROUND_FILL metadata and black as its initial value.
        if (mBackgroundFill == null) {
            mBackgroundFill =
                    new SimpleStyleableObjectProperty<Paint>(StyleableProperties.BACKGROUND_FILL,
                                                             this,
                                                             "backgroundFill",
                                                             Color.BLACK);
        }

        return mBackgroundFill;
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new IwSvgIconSkin(this);
    }

    @Override
    protected List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        return getClassCssMetaData();
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }
}
