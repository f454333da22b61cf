/*
 * Plain data model of a laid-out screen: lists of positioned images and text labels plus a map of
 * named rectangular elements, all public mutable fields with no behaviour, filled and read by
 * other code.
 */
package com.caltalix.games.clashoftheolympians.scenes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Scene {

    public ArrayList<SceneImage> images = new ArrayList<SceneImage>();
    public ArrayList<SceneLabel> labels = new ArrayList<SceneLabel>();
    /**
     * Keyed by string; nothing here ties a key to the element's own id field.
     */
    public Map<String, SceneElement> elements = new HashMap<String, SceneElement>();
    
    public static class SceneElement {
        public String id;
        public float x;
        public float y;
        public float width;
        public float height;
    }
    
    public static class SceneImage {
        public String id;
        public String resourceId;
        public float x;
        public float y;
        public float width;
        public float height;
        public boolean respectSpriteSize;
    }

    public static class SceneLabel {
        public String id;
        public String resourceId;
        public String text;
        public float x;
        public float y;
        public float width;
        public float height;
    }    

}
