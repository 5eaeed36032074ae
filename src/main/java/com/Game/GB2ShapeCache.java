/*
 * Loads PhysicsEditor-style plist files into Box2D fixture definitions and later attaches them to
 * bodies by name. addShapesWithFile opens the asset through the running director's activity.
 * readValue turns the XML into nested LinkedHashMap, ArrayList, Double, Boolean and String values.
 * The loader then walks bodies, fixtures and polygons, scales each point to meters and builds one
 * FixtureDef per polygon. The results live in the shapes map of a single lazily created instance,
 * so a file must be loaded before addFixturesToBody can find its names.
 */
package com.Game;

import android.util.Xml;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the fixtures of each body in a PhysicsEditor Box2D plist by name, and puts them on bodies.
 * Polygon points are in pixels around the anchor; metadata/ptm_ratio turns them into meters.
 */
public class GB2ShapeCache
{
	/**
	 * Created on the first sharedShapeCache call and kept afterwards, so shapes loaded once stay
	 * visible to every later caller.
	 */
	private static GB2ShapeCache sharedCache;
	
	/**
	 * Maps a body name to one FixtureDef per polygon across all its fixtures; the same definitions
	 * are handed to createFixture each time the name is used.
	 */
	private final Map<String, List<FixtureDef>> shapes = new HashMap<String, List<FixtureDef>>();
	
	public static GB2ShapeCache sharedShapeCache()
	{
		if (sharedCache == null)
			sharedCache = new GB2ShapeCache();
		return sharedCache;
	}
	
	/**
	 * Reads the plist from the app's assets. A body read again replaces the one of the same name.
	 */
	@SuppressWarnings("unchecked")
	public void addShapesWithFile(String plist)
	{
		Map<String, Object> root;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding tells the pull parser to work the encoding out from the stream.
			parser.setInput(in, null);
			parser.nextTag(); // <plist>
			// The first nextTag skips the prolog and lands on <plist>; the second lands on the
			// root <dict>, which is the start tag readValue needs.
			parser.nextTag();
			root = (Map<String, Object>) readValue(parser);
		}
		catch (IOException | XmlPullParserException e) {
			throw new IllegalArgumentException("cannot read " + plist, e);
		}
		
		// Without ptm_ratio the points pass through unscaled; with a ratio of 32, the point {64,
		// -16} becomes (2, -0.5) meters.
		float ptmRatio = number((Map<String, Object>) root.get("metadata"), "ptm_ratio", 1);
		Map<String, Object> bodies = (Map<String, Object>) root.get("bodies");
		for (Map.Entry<String, Object> body : bodies.entrySet())
		{
			List<FixtureDef> fixtures = new ArrayList<FixtureDef>();
			// Fixtures are flattened: a fixture with three polygons gives three FixtureDefs that
			// share its density, friction, restitution and filter.
			for (Object f : (List<Object>) ((Map<String, Object>) body.getValue()).get("fixtures"))
			{
				Map<String, Object> fixture = (Map<String, Object>) f;
				for (Object polygon : (List<Object>) fixture.get("polygons"))
				{
					List<Object> points = (List<Object>) polygon;
					Vector2[] vertices = new Vector2[points.size()];
					for (int i = 0; i < vertices.length; i++)
					{
						// Strips braces and spaces, so "{12.5, -3}" becomes "12.5,-3" and splits
						// into two numbers.
						String[] xy = ((String) points.get(i)).replaceAll("[{} ]", "").split(",");
						vertices[i] = new Vector2(Float.parseFloat(xy[0]) / ptmRatio, Float.parseFloat(xy[1]) / ptmRatio);
					}
					PolygonShape shape = new PolygonShape();
					shape.set(vertices);
					
					FixtureDef def = new FixtureDef();
					def.shape = shape;
					// A key missing from the plist keeps FixtureDef's own default.
					def.density = number(fixture, "density", def.density);
					def.friction = number(fixture, "friction", def.friction);
					def.restitution = number(fixture, "restitution", def.restitution);
					// Plist numbers arrive as doubles, and float-to-short narrowing goes through
					// int, so 65535 becomes -1, with all sixteen bits set.
					def.filter.categoryBits = (short) number(fixture, "filter_categoryBits", def.filter.categoryBits);
					def.filter.maskBits = (short) number(fixture, "filter_maskBits", def.filter.maskBits);
					def.filter.groupIndex = (short) number(fixture, "filter_groupIndex", def.filter.groupIndex);
					// Only a <true/> element sets the sensor flag; an absent entry or <false/>
					// leaves it off.
					def.isSensor = Boolean.TRUE.equals(fixture.get("isSensor"));
					fixtures.add(def);
				}
			}
			shapes.put(body.getKey(), fixtures);
		}
	}
	
	/**
	 * Creates the named body's fixtures on the body; an unknown name adds none.
	 */
	public void addFixturesToBody(Body body, String name)
	{
		List<FixtureDef> fixtures = shapes.get(name);
		if (fixtures == null)
			return;
		for (FixtureDef def : fixtures)
			body.createFixture(def);
	}
	
	private static float number(Map<String, Object> dict, String key, float fallback)
	{
		Object value = dict.get(key);
		// readValue gives a Double for both real and integer, which is why the value is unboxed as
		// Double.
		return value == null ? fallback : ((Double) value).floatValue();
	}
	
	/**
	 * Reads the plist value whose start tag the parser is on, and leaves it on the end tag.
	 */
	private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String tag = parser.getName();
		if (tag.equals("dict")) {
			Map<String, Object> dict = new LinkedHashMap<String, Object>();
			// Each entry is a <key> followed by its value tag. The loop stops at the </dict> end
			// tag, and the LinkedHashMap keeps the file's order of bodies and keys.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String key = parser.nextText();
				// nextText leaves the parser on </key>, so nextTag moves onto the value's start
				// tag.
				parser.nextTag();
				dict.put(key, readValue(parser));
			}
			return dict;
		}
		if (tag.equals("array")) {
			List<Object> array = new ArrayList<Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG)
				array.add(readValue(parser));
			return array;
		}
		if (tag.equals("true") || tag.equals("false")) {
			// <true/> and <false/> are empty elements; nextTag moves onto their end tag, as the
			// contract above asks.
			parser.nextTag();
			return tag.equals("true");
		}
		if (tag.equals("real") || tag.equals("integer"))
			return Double.valueOf(parser.nextText());
		// Any other tag, such as <string>, is returned as its text; nextText already ends on the
		// end tag.
		return parser.nextText();
	}
}
