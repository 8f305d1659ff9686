/*
 * Shows one play item as cover art with title and artist labels and play and add icons, built from
 * playItem.fxml with this VBox as both root and controller. Loading in the constructor injects the
 * @FXML fields and calls initialize, which sets up the hover animations. setData then swaps in an
 * IwPlayItem, and reBind ties the labels and icon click handlers to its properties. Hovering over
 * the container dims the artwork and fades the icons in, and leaving reverses both.
 */
package uk.co.valrodor.muse.manager.view;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.FadeTransition;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Duration;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.manager.IwMuseManager;
import uk.co.valrodor.muse.utils.CoverArtUtils;

@SuppressWarnings("unused")
public class IwPlayItemView extends VBox implements Initializable {

    @FXML
    private ImageView image;
    @FXML
    private ImageView placeholder;
    @FXML
    private IwSvgIcon playIcon;
    @FXML
    private IwSvgIcon addIcon;
    @FXML
    private Label titleLabel;
    @FXML
    private Label artistLabel;
    @FXML
    private VBox container;


    /**
     * Starts as an empty item, but nothing is bound to it until setData runs reBind.
     */
    private final ObjectProperty<IwPlayItem> data = new SimpleObjectProperty<>(new IwPlayItem());

    // CONSTRUCTORS ===================================================================================================
    public IwPlayItemView() {
        // getResource resolves the FXML name against IwMuseManager's package. Setting root and
        // controller before load is what makes the loader fill in this instance's @FXML fields.
        final FXMLLoader loader = new FXMLLoader(IwMuseManager.class.getResource("playItem.fxml"));
        loader.setRoot(this);
        loader.setController(this);
        try {
            loader.load();
        } catch (IOException exception) {
            // This is thrown from a constructor with no throws clause, so IwIOException must be
            // unchecked, and a missing or broken FXML makes construction fail.
            throw new IwIOException(exception);
        }
    }

    /**
     * Points every binding at the item now held in data. The artwork is read once rather than
     * bound, so a later artwork change on the same item only appears after another setData.
     */
    private void reBind() {

        titleLabel.textProperty().unbind();
        artistLabel.textProperty().unbind();
        playIcon.onMouseClickedProperty().unbind();
        addIcon.onMouseClickedProperty().unbind();

        titleLabel.textProperty().bind(data.get().titleProperty());
        artistLabel.textProperty().bind(data.get().artistProperty());
        playIcon.onMouseClickedProperty().bind(data.get().onPlayClickProperty());
        addIcon.onMouseClickedProperty().bind(data.get().onAddClickProperty());
        addIcon.visibleProperty().bind(data.get().onAddClickProperty().isNotNull());

        CoverArtUtils.loadImage(image, data.get().artworkProperty().get());

        setStyleClasses();
    }

    /**
     * Runs inside loader.load(), after injection. IwSvgIcon makes itself mouse-transparent in its
     * constructor, so both icons are switched back here or clicks would pass through them.
     */
    public void initialize(URL location, ResourceBundle resources) {
        playIcon.setBackgroundFill(Color.WHITE);
        addIcon.setBackgroundFill(Color.WHITE);
        playIcon.setMouseTransparent(false);
        addIcon.setMouseTransparent(false);
        setupFade();
    }

    public void setData(IwPlayItem iwPlayItem) {
        // A null item is replaced by a fresh empty one, so reBind always has properties to bind
        // to.
        if (iwPlayItem == null) {
            data.set(new IwPlayItem());
            reBind();
            return;
        }
        data.set(iwPlayItem);
        reBind();
    }

    /**
     * showing names the state being left: true runs opacity from 1.0 to 0.0 (hide), false runs
     * from 0.0 to 1.0 (show), each once over 300 ms.
     */
    private FadeTransition getFadeTransition(final Node node, final boolean showing) {
        FadeTransition fadeTransition = new FadeTransition(Duration.millis(300), node);
        fadeTransition.setFromValue(showing ? 1.0 : 0.0);
        fadeTransition.setToValue(showing ? 0.0 : 1.0);
        fadeTransition.setCycleCount(1);
        fadeTransition.setAutoReverse(true);
        return fadeTransition;
    }

    private void setupFade() {

        // One ColorAdjust is shared by image and placeholder, so a single timeline dims both.
        final ColorAdjust dullEffect = new ColorAdjust();

        dullEffect.setBrightness(0);

        image.setEffect(dullEffect);
        placeholder.setEffect(dullEffect);

        // Icons start invisible and only appear while the pointer is over the container.
        playIcon.setOpacity(0.0);
        addIcon.setOpacity(0.0);

        final FadeTransition fadeTransitionPlay = getFadeTransition(playIcon, true);
        final FadeTransition unFadeTransitionPlay = getFadeTransition(playIcon, false);

        final FadeTransition fadeTransitionAdd = getFadeTransition(addIcon, true);
        final FadeTransition unFadeTransitionAdd = getFadeTransition(addIcon, false);

        final Timeline timelineFade = new Timeline();

        final KeyValue kv = new KeyValue(dullEffect.brightnessProperty(), -0.5);
        final KeyFrame kf = new KeyFrame(Duration.millis(300), kv);

        final Timeline timelineUnFade = new Timeline();
        final KeyValue kv2 = new KeyValue(dullEffect.brightnessProperty(), 0);
        final KeyFrame kf2 = new KeyFrame(Duration.millis(300), kv2);
        timelineFade.getKeyFrames().add(kf);
        timelineUnFade.getKeyFrames().add(kf2);

        // Each handler stops the opposite animations before playing its own, so two animations
        // never drive the same property at once. The brightness timelines have a single keyframe,
        // so they move from the current brightness (e.g. -0.3 mid-fade) to the target, while the
        // icon fades jump to their fixed start opacity.
        container.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
                timelineUnFade.stop();
                fadeTransitionPlay.stop();
                fadeTransitionAdd.stop();
                timelineFade.play();
                unFadeTransitionPlay.play();
                unFadeTransitionAdd.play();
                event.consume();
            }
        });

        container.addEventHandler(MouseEvent.MOUSE_EXITED, new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
                timelineFade.stop();
                unFadeTransitionPlay.stop();
                unFadeTransitionAdd.stop();
                timelineUnFade.play();
                fadeTransitionPlay.play();
                fadeTransitionAdd.play();
                event.consume();
            }
        });

    }

    private void setStyleClasses() {
        container.getStyleClass().add("playItem");
        titleLabel.getStyleClass().add("title");
        artistLabel.getStyleClass().add("artist");
        playIcon.getStyleClass().add("play");
        addIcon.getStyleClass().add("add");
    }
}
