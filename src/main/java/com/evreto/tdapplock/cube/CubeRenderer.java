/*
 * Renders a 3×3×3 block of textured cubes as a code keypad: touching a cube adds the digit of its
 * position ('1' to '9' on the front face, '0' elsewhere) to a pending code, and a LockCallback
 * receives each digit and then the full four-digit code. initScene builds the lights, the picker,
 * the 27 cubes and then the star label template; the cubes list, the objectCache parent and the
 * picker all hold the same cube objects. Each frame onDrawFrame advances a 90-degree spin of the
 * block about the Y axis, started by startSpin, and a damped camera sway, started by startSwing.
 * Spins move cubes, so updateCubeLabels renames every cube from its rounded position before each
 * pick. showLabel flies star labels to slots above the block, showHighlights scatters the block
 * outward, and clearSelection removes the labels.
 */
package com.evreto.tdapplock.cube;

import com.evreto.tdapplock.R;
import com.evreto.tdapplock.callback.LockCallback;

import engine.Object3D;
import engine.animation.AnimationGroup;
import engine.animation.TranslateAnimation;
import engine.lights.DirectionalLight;
import engine.lights.PointLight;
import engine.math.vector.Vector3;
import engine.parser.ObjectLoader;
import engine.parser.ParsingException;
import engine.renderer.BaseRenderer;
import engine.util.ObjectPicker;
import engine.util.OnObjectPickedListener;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer is its own pick listener, so picks requested in onTouchDown come back through
 * onObjectPicked.
 */
public class CubeRenderer extends BaseRenderer implements OnObjectPickedListener {
	  private PointLight pointLight;
	  private DirectionalLight light;
	  private ObjectPicker picker;
	  /**
	   * The vertex, texture-coordinate and normal arrays go unchanged to every ObjectLoader, so
	   * all cubes and the label template share one mesh and differ only in texture.
	   */
	  float[] vertices = { 2.000001F, -2.0F, 1.999999F, 2.0F, -2.0F, -2.000001F, 2.0F, 2.0F, -2.000001F, 
			  2.0F, -2.0F, -2.000001F, -2.0F, -2.0F, -1.999999F, -2.0F, 2.0F, -1.999999F, 
			  -2.0F, -2.0F, -1.999999F, -1.999999F, -2.0F, 2.000001F, -1.999999F, 2.0F, 
			  2.000001F, -1.999999F, -2.0F, 2.000001F, 2.000001F, -2.0F, 1.999999F, 
			  2.000001F, 2.0F, 1.999999F, 2.0F, -2.0F, -2.000001F, 2.000001F, -2.0F, 
			  1.999999F, -1.999999F, -2.0F, 2.000001F, -1.999999F, -2.0F, 2.000001F, 
			  -2.0F, -2.0F, -1.999999F, 2.0F, -2.0F, -2.000001F, 2.0F, 2.0F, -2.000001F, 
			  -1.999999F, 2.0F, 2.000001F, 2.000001F, 2.0F, 1.999999F, -1.999999F, 2.0F, 
			  2.000001F, 2.0F, 2.0F, -2.000001F, -2.0F, 2.0F, -1.999999F, 2.000001F, 
			  -2.0F, 1.999999F, 2.0F, 2.0F, -2.000001F, 2.000001F, 2.0F, 1.999999F, 2.0F, 
			  -2.0F, -2.000001F, -2.0F, 2.0F, -1.999999F, 2.0F, 2.0F, -2.000001F, -2.0F, 
			  -2.0F, -1.999999F, -1.999999F, 2.0F, 2.000001F, -2.0F, 2.0F, -1.999999F, 
			  -1.999999F, -2.0F, 2.000001F, 2.000001F, 2.0F, 1.999999F, -1.999999F, 2.0F, 
			  2.000001F };
	  
	  float[] texCoords = { 
			  0.250043F, 0.5F, 0.5F, 0.5F, 0.5F, 0.25004297F, 0.749956F, 0.74995697F, 0.5F, 
			  0.74995697F, 0.5F, 0.999913F, 0.5F, 0.74995697F, 0.250043F, 0.74995697F, 
			  0.250043F, 0.999913F, 0.250043F, 0.74995697F, 8.7e-05F, 0.74995697F, 
			  8.7e-05F, 0.999913F, 0.5F, 0.5F, 0.250043F, 0.5F, 0.250043F, 0.74995697F, 
			  0.250043F, 0.74995697F, 0.5F, 0.74995697F, 0.5F, 0.5F, 0.5F, 
			  0.25004297F, 0.250043F, 8.702278e-05F, 0.250043F, 0.250044F, 0.250043F, 
			  8.702278e-05F, 0.5F, 0.25004297F, 0.5F, 8.702278e-05F, 0.250043F, 0.5F, 0.5F, 
			  0.25004297F, 0.250043F, 0.250044F, 0.749956F, 0.74995697F, 0.5F, 0.999913F, 
			  0.749956F, 0.999913F, 0.5F, 0.74995697F, 0.250043F, 0.999913F, 0.5F, 0.999913F, 
			  0.250043F, 0.74995697F, 8.7e-05F, 0.999913F, 0.250043F, 0.999913F };
	  
	  float[] normals = { 1.0F, 0.0F, -0.0F, 1.0F, 0.0F, -0.0F, 1.0F, 0.0F, -0.0F, -0.0F, 0.0F, -1.0F, 
			  -0.0F, 0.0F, -1.0F, -0.0F, 0.0F, -1.0F, -1.0F, -0.0F, 0.0F, -1.0F, -0.0F, 0.0F, 
			  -1.0F, -0.0F, 0.0F, 1.0E-6F, -0.0F, 1.0F, 1.0E-6F, -0.0F, 1.0F, 1.0E-6F, -0.0F, 
			  1.0F, -0.0F, -1.0F, -0.0F, -0.0F, -1.0F, -0.0F, -0.0F, -1.0F, -0.0F, -0.0F, -1.0F, 
			  -0.0F, -0.0F, -1.0F, -0.0F, -0.0F, -1.0F, -0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 
			  0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 
			  1.0F, 0.0F, -0.0F, 1.0F, 0.0F, -0.0F, 1.0F, 0.0F, -0.0F, -1.0E-6F, 0.0F, -1.0F, 
			  -1.0E-6F, 0.0F, -1.0F, -1.0E-6F, 0.0F, -1.0F, -1.0F, -0.0F, 0.0F, -1.0F, -0.0F, 
			  0.0F, -1.0F, -0.0F, 0.0F, 0.0F, -0.0F, 1.0F, 0.0F, -0.0F, 1.0F, 0.0F, -0.0F, 1.0F };

	  /**
	   * After the constructor fills entries 1 to 35 with their own index, and entry 0 keeps its
	   * default 0, this is the identity map over 36 entries.
	   */
	  int[] indexMap = new int[36];
	  /**
	   * Set by startSpin and cleared by stepRotation once a turn is complete; while it is true,
	   * onTouchDown ignores touches.
	   */
	  boolean spinning = false;
	  boolean swinging = false;
	  boolean swingForward = true;
	  /**
	   * Degrees that one spin turns the block.
	   */
	  int maxAngle = 90;
	  /**
	   * Degrees turned so far in the current spin; reset to 0 when the spin ends.
	   */
	  int angleProgress = 0;
	  /**
	   * Degrees added per frame; the constructor overwrites this from preferences, with 4 as the
	   * default.
	   */
	  int rotateSpeed = 5;
	  /**
	   * Sway state for stepSwing: swingAngle is the camera's accumulated angle in degrees,
	   * swingPosition a per-frame counter running between 0 and swingLimit, and swingStep the
	   * amount swingLimit shrinks at each turn; stepSwing restores these starting values when a
	   * sway ends.
	   */
	  double swingAngle = 0;
	  double swingPosition = 0;
	  double swingLimit = 5;
	  double swingStep = 0.8;
	  
	  /**
	   * The nine front-face cell centres (z = +cubeHalfSize), row by row from the top left;
	   * updateCubeLabels names a cube at entry i with digit i + 1.
	   */
	  private Vector3[] gridPositions;
	  
	  /**
	   * Theme name read from preferences; selectTextures turns it into file names.
	   */
	  String cubeTexture = "none";
	  private LockCallback listener;
	  /**
	   * Every cube in creation order; the six loaded cubes occupy indices 0 to 5, which the clone
	   * loop in addCubes relies on.
	   */
	  private ArrayList cubes;
	  /**
	   * Star label objects now in the scene; its size chooses the slot for the next label.
	   */
	  private ArrayList selectedCubes;
	  /**
	   * Digits picked so far in the current code; emptied after the fourth.
	   */
	  String pendingText = "";
	  Context context;
	  /**
	   * Distance between neighbouring cube centres along each axis, set to 5.5 in the constructor.
	   */
	  private float cubeHalfSize;
	  /**
	   * Star-textured object built by loadTemplate that showLabel copies.
	   */
	  private Object3D cubeTemplate;
	  String starTexture = "cube_star.png";
	  /**
	   * Parent holding every cube, so showLabel can look up a cube by its current name.
	   */
	  private Object3D objectCache;
	  /**
	   * Six face texture names, one for each loaded cube in loading order.
	   */
	  String[] cubeTextures = new String[6];

	  public CubeRenderer(Context context) {
		  super(context);
		  this.indexMap[1] = 1;
		  this.indexMap[2] = 2;
		  this.indexMap[3] = 3;
		  this.indexMap[4] = 4;
		  this.indexMap[5] = 5;
		  this.indexMap[6] = 6;
		  this.indexMap[7] = 7;
		  this.indexMap[8] = 8;
		  this.indexMap[9] = 9;
		  this.indexMap[10] = 10;
		  this.indexMap[11] = 11;
		  this.indexMap[12] = 12;
		  this.indexMap[13] = 13;
		  this.indexMap[14] = 14;
		  this.indexMap[15] = 15;
		  this.indexMap[16] = 16;
		  this.indexMap[17] = 17;
		  this.indexMap[18] = 18;
		  this.indexMap[19] = 19;
		  this.indexMap[20] = 20;
		  this.indexMap[21] = 21;
		  this.indexMap[22] = 22;
		  this.indexMap[23] = 23;
		  this.indexMap[24] = 24;
		  this.indexMap[25] = 25;
		  this.indexMap[26] = 26;
		  this.indexMap[27] = 27;
		  this.indexMap[28] = 28;
		  this.indexMap[29] = 29;
		  this.indexMap[30] = 30;
		  this.indexMap[31] = 31;
		  this.indexMap[32] = 32;
		  this.indexMap[33] = 33;
		  this.indexMap[34] = 34;
		  this.indexMap[35] = 35;
		  
		  this.cubes = new ArrayList();
		  this.selectedCubes = new ArrayList();
		  this.cubeHalfSize = 5.5F;
		  // With cubeHalfSize 5.5, the cells sit at x and y in {-5.5, 0, 5.5}; entry 0 is (-5.5,
		  // 5.5, 5.5) and entry 8 is (5.5, -5.5, 5.5).
		  this.gridPositions = new Vector3[] { new Vector3(-this.cubeHalfSize, this.cubeHalfSize, this.cubeHalfSize),
		      new Vector3(0.0D, this.cubeHalfSize, this.cubeHalfSize), new Vector3(this.cubeHalfSize, this.cubeHalfSize, this.cubeHalfSize), 
		      new Vector3(-this.cubeHalfSize, 0.0D, this.cubeHalfSize), new Vector3(0.0D, 0.0D, this.cubeHalfSize), 
		      new Vector3(this.cubeHalfSize, 0.0D, this.cubeHalfSize), new Vector3(-this.cubeHalfSize, -this.cubeHalfSize, this.cubeHalfSize), 
		      new Vector3(0.0D, -this.cubeHalfSize, this.cubeHalfSize), new Vector3(this.cubeHalfSize, -this.cubeHalfSize, this.cubeHalfSize) };
		  
		  WeakReference reference = new WeakReference(context);
		  this.context = (Context)reference.get();
		  // Reads the spin speed and the theme name from the preferences file whose name comes
		  // from a string resource; the theme defaults to "none", which selectTextures handles
		  // like any name it does not list.
		  SharedPreferences settings = this.context.getSharedPreferences(this.context.getResources().getString(R.string.rotate_speed_shared_pref_name), Context.MODE_PRIVATE);
		  this.rotateSpeed = settings.getInt("rotate_speed_value", 4);
		  this.cubeTexture = settings.getString("cube_texture", "none");
		  this.objectCache = new Object3D();
	  }

	  /**
	   * Builds all 27 cubes: six are loaded from resources and 21 are clones placed around them.
	   * This needs this.picker to exist already, so initScene must create the picker first.
	   */
	  private void addCubes()
	  {
		  // All six loaders read the same raw resource, so the loaded cubes differ only in
		  // position and texture.
		  int[] oids = { R.raw.null_obj, R.raw.null_obj, R.raw.null_obj, 
				  R.raw.null_obj, R.raw.null_obj, R.raw.null_obj };
		  selectTextures();
		  int tidindex = 0;
		  // Loads cubes at grid cells 0, 1, 3, 4, 6 and 7, which are the left and middle columns
		  // of the front face. Cells 2 and 5 are skipped and cell 8 lies past the bound. Each cube
		  // takes the next of the six textures.
		  for (int i = 0; i < 8; i++)
		  {
			  if ((i != 2) && (i != 5))
		      {     
				loadCube( String.valueOf(i+1), oids[tidindex], this.gridPositions[i], this.cubeTextures[tidindex] );
		        tidindex++;
		      }   
		  }
	    
		  // Clone the loaded cubes to fill the remaining positions.
		  int index = 3;
		  int cubesCount = 6;
		  // Only indices 0 to 5 are read, and these are the loaded cubes because clones are
		  // appended after them. Even indices 0, 2 and 4 are the left column at cells 0, 3 and 6;
		  // odd indices 1, 3 and 5 are the middle column at cells 1, 4 and 7.
		  for ( int i = 0; i < cubesCount; i++ )
		  {
			  if ((i % 2 == 0) || (i == 0))
		      {
				  // Each left-column cube gives three clones at its own height: right front (x =
				  // +5.5, z = +5.5), left back (z = -5.5) and right back, which makes nine in all.
				  Object3D obj = cloneObject( (Object3D)this.cubes.get(i) );
				  obj.setPosition(this.cubeHalfSize, ((Object3D)this.cubes.get(i))
						  .getPosition().y, ((Object3D)this.cubes
	               .get(i)).getPosition().z);
				  // This clone, the left-back clone and the two side clones in the odd branch get
				  // a quarter turn about Y; the other clones keep the loaded orientation.
				  obj.rotateAround(new Vector3(0.0D, 1.0D, 0.0D), 90.0D);
				  // index starts at 3 and rises only in this branch, so i = 0, 2 and 4 give the
				  // names 0 + 3, 2 + 4 and 4 + 5, that is "3", "6" and "9", the digits of these
				  // right-front cells; every other cube starts as "0".
				  obj.setName(String.valueOf(i + index));
				  index++;
				  this.cubes.add(obj);
				  this.objectCache.addChild(obj);
				  getCurrentScene().addChild(obj);
				  this.picker.registerObject(obj);
	          
				  Object3D o2 = cloneObject( (Object3D)this.cubes.get(i) );
				  o2.setPosition(((Object3D)this.cubes.get(i)).getPosition().x, ((Object3D)this.cubes.get(i))
						  .getPosition().y, -this.cubeHalfSize);
				  o2.setName("0");
				  o2.rotateAround(new Vector3(0.0D, 1.0D, 0.0D), 90.0D);
				  this.cubes.add(o2);
				  this.objectCache.addChild(o2);
				  getCurrentScene().addChild(o2);
				  this.picker.registerObject(o2);
	          
				  Object3D o3 = cloneObject( (Object3D)this.cubes.get(i) );
				  o3.setPosition(this.cubeHalfSize, ((Object3D)this.cubes.get(i))
						  .getPosition().y, -this.cubeHalfSize);
				  o3.setName("0");
				  this.cubes.add(o3);
				  this.objectCache.addChild(o3);
				  getCurrentScene().addChild(o3);
				  this.picker.registerObject(o3);
		      }
		      else
		      {
		    	  // Each middle-column cube gives four clones at its own height: the centre (0, y,
		    	  // 0), the back middle (z = -5.5), and the right and left middle (x = ±5.5, z =
		    	  // 0), which makes twelve in all.
		    	  Object3D o1 = cloneObject((Object3D)this.cubes.get(i));
	          
		          o1.setPosition(((Object3D)this.cubes.get(i)).getPosition().x, ((Object3D)this.cubes.get(i))
		              .getPosition().y, 0.0D);
		          o1.setName("0");
		          this.cubes.add(o1);
		          this.objectCache.addChild(o1);
		          getCurrentScene().addChild(o1);
		          this.picker.registerObject(o1);
	          
		          Object3D o2 = cloneObject( (Object3D)this.cubes.get(i) );
		          o2.setPosition(((Object3D)this.cubes.get(i)).getPosition().x, ((Object3D)this.cubes.get(i))
		              .getPosition().y, -this.cubeHalfSize);
		          o2.setName("0");
		          this.cubes.add(o2);
		          this.objectCache.addChild(o2);
		          getCurrentScene().addChild(o2);
		          this.picker.registerObject(o2);
	          
		          Object3D o3 = cloneObject( (Object3D)this.cubes.get(i) );
		          o3.setPosition(this.cubeHalfSize, ((Object3D)this.cubes.get(i))
		              .getPosition().y, 0.0D);
		          o3.setName("0");
		          o3.rotateAround(new Vector3(0.0D, 1.0D, 0.0D), 90.0D);
		          this.cubes.add(o3);
		          this.objectCache.addChild(o3);
		          getCurrentScene().addChild(o3);
		          this.picker.registerObject(o3);
	          
		          Object3D o4 = cloneObject( (Object3D)this.cubes.get(i) );
		          o4.setPosition(-this.cubeHalfSize, ((Object3D)this.cubes.get(i))
		              .getPosition().y, 0.0D);
		          o4.setName("0");
		          o4.rotateAround(new Vector3(0.0D, 1.0D, 0.0D), 90.0D);
		          this.cubes.add(o4);
		          this.objectCache.addChild(o4);
		          getCurrentScene().addChild(o4);
		          this.picker.registerObject(o4);
		        
		        }
		  }
	  }
	  
	  /**
	   * Parses the shared mesh with starTexture into cubeTemplate, named "*". If a
	   * ParsingException occurs, only the stack trace is printed and cubeTemplate keeps its
	   * previous value, which is null on the first call.
	   */
	  private void loadTemplate()
	  {
		  ObjectLoader load;
			load = 
					new ObjectLoader(this, R.raw.null_obj,
							this.vertices, this.texCoords, this.normals, this.indexMap, this.starTexture);
	    
			try
			{
		      load.parse();
		      this.cubeTemplate = load.getParsedObject();
		      this.cubeTemplate.setColor(12345);
		      this.cubeTemplate.setName("*");
		    }
			catch (ParsingException e)
			{
		      e.printStackTrace();
		    }
	  }

	  /**
	   * Parses the shared mesh from resource obj with the given texture, places it at pos, names
	   * it "0", and adds it to cubes, objectCache, the scene and the picker, so the picker must
	   * already exist. If a ParsingException occurs, the stack trace is printed and nothing is
	   * added.
	   */
	  private void loadCube(String name, int obj, Vector3 pos, String texture)
	  {
		  ObjectLoader load;
	    load = 
	    		new ObjectLoader(this, obj,
	    				this.vertices, this.texCoords, this.normals, this.indexMap, texture);
	    
	    try
	    {
	      load.parse();
	      Object3D temp = load.getParsedObject();
	      temp.setName("0");
	      temp.setPosition(pos);
	      this.cubes.add(temp);
	      this.objectCache.addChild(temp);
	      getCurrentScene().addChild(temp);
	      this.picker.registerObject(temp);
	    }
	    catch (ParsingException e)
	    {
	      e.printStackTrace();
	    }
	  }
	 
	  /**
	   * Returns a value from min up to max - 1 and uses a new Random on each call; for (30, 100)
	   * the result is 30 to 99. max must exceed min, or nextInt throws IllegalArgumentException.
	   */
	  private int randomInt(int min, int max)
	  {
	    int v = min + new Random().nextInt(max - min);
	    return v;
	  }

	  /**
	   * Copies the object and appends a copy of each direct child to the copy; this loop does not
	   * visit grandchildren.
	   */
	  private Object3D cloneObject(Object3D o1) {
	    Object3D o2 = o1.copy();
	    for (int i = 0; i < o1.getNumChildren(); i++) {
	      o2.addChild(o1.getChildAt(i).copy());
	    }
	    return o2;
	  }

	  /**
	   * Runs once per frame. It advances an active spin by rotateSpeed degrees, and on the frame
	   * that would pass maxAngle it turns only the remainder, so each spin totals exactly 90
	   * degrees. With rotateSpeed 4, angleProgress is 88 after 22 frames; the next frame makes it
	   * 92, so rotateAll(90 - (92 - 4)) turns the last 2 degrees and the spin ends. With
	   * rotateSpeed 0, angleProgress never grows and the spin never ends.
	   */
	  private void stepRotation()
	  {
	    if (this.spinning)
	    {
	      this.angleProgress += this.rotateSpeed;
	      if (this.angleProgress >= this.maxAngle)
	      {
	        this.rotateAll(this.maxAngle - (this.angleProgress - this.rotateSpeed));
	        this.spinning = false;
	        this.angleProgress = 0;
	      }
	      else 
	      {
	        this.rotateAll(this.rotateSpeed);
	      }
	    }
	  }

	  @Override
	  protected void initScene()
	  {
	    // The picker has to exist before addCubes registers cubes with it, and this renderer
	    // receives its picks.
	    this.picker = new ObjectPicker(this);
	    
	    this.picker.setOnObjectPickedListener(this);
	    
	    this.light = new DirectionalLight(0.3F, -0.3F, -1.0D);
	    this.light.setPower(0.6F);
	    
	    this.pointLight = new PointLight();
	    this.pointLight.setPosition(0.0D, 0.0D, 4);
	    this.pointLight.setPower(0.5F);
	    
	    this.getCurrentScene().addLight(this.pointLight);
	    this.getCurrentScene().addLight(this.light);
	    // The camera starts 50 units out on +Z, the same radius stepSwing orbits at, so a sway
	    // begins from this point.
	    this.getCurrentCamera().setZ(50);
	    
	    // addCubes calls selectTextures, and loadTemplate then reads the starTexture it chose, so
	    // the theme's star only appears if this order is kept.
	    addCubes();
	    loadTemplate();
	  }

	  /**
	   * Turns the whole block by angle degrees about the world Y axis. Each cube's x and z go
	   * through a 2D rotation with y unchanged, and then the cube's own orientation turns by the
	   * same angle. For 90 degrees, a cube at (5.5, y, 5.5) moves to x = 5.5·0 - 5.5·1 = -5.5 and
	   * z = 5.5·0 + 5.5·1 = 5.5. cos and sin of 90 degrees are not exact in floating point, so
	   * positions drift slightly; updateCubeLabels and showHighlights round to absorb this.
	   */
	  public void rotateAll(float angle)
	  {
	    for (Object3D cube : (ArrayList<Object3D>)this.cubes) 
	    {
	      double newX = (float)cube.getX() * java.lang.Math.cos(java.lang.Math.toRadians(angle)) - cube.getZ() * java.lang.Math.sin(java.lang.Math.toRadians(angle));
	      double newZ = (float)cube.getZ() * java.lang.Math.cos(java.lang.Math.toRadians(angle)) + cube.getX() * java.lang.Math.sin(java.lang.Math.toRadians(angle));
	      cube.setX(newX);
	      cube.setZ(newZ);
	      cube.rotateAround(new Vector3(0.0D, 1.0D, 0.0D), angle, true);
	    }
	  }

	  /**
	   * Ignored while a spin runs. Names are refreshed from current positions first, so the digit
	   * a pick yields matches where the cube now sits; the picker then reports the hit through
	   * onObjectPicked.
	   */
	  protected void onTouchDown(float x, float y)
	  {
	    if (!this.spinning)
	    {
	      updateCubeLabels();
	      this.picker.getObjectAt(x, y);
	    }
	  }

	  @Override
	  public void onObjectPicked(Object3D obj) {
	    this.pendingText += obj.getName();
	    if (this.pendingText.length() != 4)
	      this.listener.onDigitPicked(obj.getName());
	    else
	    {
	      showLabel(obj.getName());
	      this.listener.onCodeEntered(this.pendingText);
	      this.pendingText = "";
	    }
	  }

	  public void setListener(LockCallback l) {
	    this.listener = l;
	  }

	  /**
	   * Adds a copy of the star template to the scene and to selectedCubes, then animates it over
	   * 500 ms from the position of the first objectCache child named t to a slot above the block.
	   */
	  public void showLabel(String t)
	  {
	    Object3D labelBegin = this.cubeTemplate.copy();
	    labelBegin.setName("*");
	    labelBegin.setColor(12345);
	    
	    this.getCurrentScene().addChild(labelBegin);
	    this.selectedCubes.add(labelBegin);
	    TranslateAnimation labelAnim = null;
	    // The slot follows the number of labels present: 1 to 4 map to x = -7.5, -2.5, 2.5 and 7.5
	    // at y = 15, five units apart. From a fifth label onward no animation is made.
	    // onObjectPicked calls this once per completed code, so successive codes fill the slots
	    // left to right until clearSelection empties the list.
	    switch (this.selectedCubes.size())
	    {
	    case 1:
	    	labelAnim = new TranslateAnimation(
	    		this.objectCache.getChildByName(t).getPosition(), 
	    		new Vector3(-7.5D, 15.0D, 2.5D));
	    	break;
	    case 2:
	    	labelAnim = new TranslateAnimation(
	    		this.objectCache.getChildByName(t).getPosition(), 
	    		new Vector3(-2.5D, 15.0D, 2.5D));
	    	break;
	    case 3:
	    	labelAnim = new TranslateAnimation(
	    		this.objectCache.getChildByName(t).getPosition(), 
	    		new Vector3(2.5D, 15.0D, 2.5D));
	    	break;
	    case 4:
	    	labelAnim = new TranslateAnimation(
	    		this.objectCache.getChildByName(t).getPosition(), 
	    		new Vector3(7.5D, 15.0D, 2.5D));
	    	break;
	    case 5:
	    }
	    if (labelAnim != null) {
	      labelAnim.setDuration(500L);
	      labelAnim.setTarget(labelBegin);
	      this.getCurrentScene().registerAnimation(labelAnim);
	      labelAnim.play();
	    }
	  }

	  /**
	   * Only sets the flag; stepRotation does the turning over the following frames. Calling it
	   * during a spin does not restart it, because angleProgress keeps counting.
	   */
	  public void startSpin() {
	    this.spinning = true;
	  }

	  /**
	   * Renames every cube from where it sits now. Coordinates are rounded to one decimal to
	   * absorb rotation drift; a match with gridPositions[i] gives digit i + 1, and any cube off
	   * the front face becomes "0". For example, after a spin a cube at (5.4999999, -5.5000002,
	   * 5.5) rounds to (5.5, -5.5, 5.5), which is gridPositions[8], so it becomes "9".
	   */
	  public void updateCubeLabels()
	  {
	    for (Object3D cube : (ArrayList<Object3D>)this.cubes) 
	    {
	      double cubeX = java.lang.Math.round(cube.getX() * 10.0D) / 10.0D;
	      double cubeY = java.lang.Math.round(cube.getY() * 10.0D) / 10.0D;
	      double cubeZ = java.lang.Math.round(cube.getZ() * 10.0D) / 10.0D;
	      Vector3 position = new Vector3(cubeX, cubeY, cubeZ);
	      if (position.sameAs(this.gridPositions[0])) {
	        cube.setName("1");
	      }
	      else if (position.sameAs(this.gridPositions[1])) {
	        cube.setName("2");
	      }
	      else if (position.sameAs(this.gridPositions[2])) {
	        cube.setName("3");
	      }
	      else if (position.sameAs(this.gridPositions[3])) {
	        cube.setName("4");
	      }
	      else if (position.sameAs(this.gridPositions[4])) {
	        cube.setName("5");
	      }
	      else if (position.sameAs(this.gridPositions[5])) {
	        cube.setName("6");
	      }
	      else if (position.sameAs(this.gridPositions[6])) {
	        cube.setName("7");
	      }
	      else if (position.sameAs(this.gridPositions[7])) {
	        cube.setName("8");
	      }
	      else if (position.sameAs(this.gridPositions[8])) {
	        cube.setName("9");
	      }
	      else {
	        cube.setName("0");
	      }
	    }
	  }

	  /**
	   * Pushes the block apart in one 1000 ms AnimationGroup and uses rounded coordinates to
	   * choose each target. Cubes in the left or right column, and the top and bottom cubes of the
	   * middle column, move out to ±50 on the matching x and y while keeping their z. The front
	   * centre cube moves to z = 50. Any other cube with x and y both 0, such as the centre and
	   * back centre cubes, also heads to z = 50 but is hidden at once. The labels are then
	   * removed.
	   */
	  public void showHighlights()
	  {
	    AnimationGroup group = new AnimationGroup();
	    for (Object3D cube : (ArrayList<Object3D>)this.cubes) {
	      double cubeX = java.lang.Math.round(cube.getX() * 10.0D) / 10.0D;
	      double cubeY = java.lang.Math.round(cube.getY() * 10.0D) / 10.0D;
	      double cubeZ = java.lang.Math.round(cube.getZ() * 10.0D) / 10.0D;
	      randomInt(30, 100);
	      
	      Vector3 position = new Vector3(cubeX, cubeY, cubeZ);
	      TranslateAnimation animation = null;
	      // cubeHalfSize is 5.5, which is exactly representable, so the rounded doubles compare
	      // equal with ==.
	      if ((position.x == -this.cubeHalfSize) && (position.y == this.cubeHalfSize)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(-50.0F, 50.0F, cube.getZ()));
	      } else if ((position.x == -this.cubeHalfSize) && (position.y == 0.0D)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(-50.0F, 0.0D, cube.getZ()));
	      } else if ((position.x == -this.cubeHalfSize) && (position.y == -this.cubeHalfSize)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(-50.0F, -50.0F, cube.getZ()));
	      } else if ((position.x == 0.0D) && (position.y == this.cubeHalfSize)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(0.0D, 50.0F, cube.getZ()));
	      } else if ((position.x == 0.0D) && (position.y == -this.cubeHalfSize)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(0.0D, -50.0F, cube.getZ()));
	      } else if ((position.x == this.cubeHalfSize) && (position.y == this.cubeHalfSize)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(50.0F, 50.0F, cube.getZ()));
	      } else if ((position.x == this.cubeHalfSize) && (position.y == 0.0D)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(50.0F, 0.0D, cube.getZ()));
	      } else if ((position.x == this.cubeHalfSize) && (position.y == -this.cubeHalfSize)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(50.0F, -50.0F, cube.getZ()));
	      } else if (position.sameAs(new Vector3(0.0D, 0.0D, this.cubeHalfSize))) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(0.0D, 0.0D, 50.0F));
	      } else if ((position.x == 0.0D) && (position.y == 0.0D)) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(0.0D, 0.0D, 50.0F));
	        cube.setVisible(false);
	      } else if (position.sameAs(new Vector3(0.0D, 0.0D, -this.cubeHalfSize))) {
	        animation = new TranslateAnimation(cube.getPosition(), new Vector3(0.0D, 0.0D, -50.0F));
	      }
	      if (animation != null) {
	        animation.setDuration(1000L);
	        animation.setTarget(cube);
	        group.addAnimation(animation);
	      }
	    }
	    this.getCurrentScene().registerAnimation(group);
	    group.play();
	    clearSelection();
	  }

	  /**
	   * Removes every label from the scene and empties the list, so the next showLabel uses the
	   * first slot again.
	   */
	  public void clearSelection() {
	    for (Object3D label : (ArrayList<Object3D>)this.selectedCubes) {
	      this.getCurrentScene().removeChild(label);
	    }
	    this.selectedCubes.clear();
	  }

	  /**
	   * Only sets the flag; onDrawFrame calls stepSwing every frame until stepSwing clears it.
	   */
	  public void startSwing() {
	    this.swinging = true;
	  }

	  /**
	   * Advances a damped camera sway by one frame. swingPosition counts up by 1 to swingLimit and
	   * back down to 0, and each time it reaches the limit, the limit shrinks by swingStep and
	   * swingStep shrinks by 0.02. The first turn comes at position 5 and leaves a limit of about
	   * 4.2 and a step of 0.78; later turns come at 5, 4, 3, 2, 2 and 1, after which the limit is
	   * about -0.18 and everything resets.
	   */
	  public void stepSwing() {
	    if (this.swingForward)
	      this.swingPosition += 1.0D;
	    else {
	      this.swingPosition -= 1.0D;
	    }
	    if (this.swingPosition >= this.swingLimit) {
	      this.swingForward = false;
	      this.swingLimit -= this.swingStep;
	      this.swingStep -= 0.02D;
	      if (this.swingLimit <= 0.0D) {
	        this.swinging = false;
	        this.swingForward = true;
	        this.swingAngle = 0;
	        this.swingPosition = 0.0D;
	        this.swingLimit = 5.0D;
	        this.swingStep = 0.8D;
	      }
	    } else if (this.swingPosition <= 0.0D) {
	      this.swingForward = true;
	    }
	    // swingPosition never drops below 0, so swingAngle only grows, by swingPosition / 5
	    // degrees per frame; the first five frames add 0.2 + 0.4 + 0.6 + 0.8 + 1.0 = 3 degrees.
	    this.swingAngle = (this.swingAngle + this.swingPosition / 5.0D);
	    // The camera moves on a circle of radius 50 about the Y axis, and its x is mirrored while
	    // moving back, so the sway alternates sides. On the resetting frame swingAngle is already
	    // 0, which gives x = 0 and z = 50, the starting point.
	    float x = (float)(50.0D * java.lang.Math.sin(java.lang.Math.toRadians(this.swingAngle)));
	    float z = (float)(50.0D * java.lang.Math.cos(java.lang.Math.toRadians(this.swingAngle)));
	    if (this.swingForward)
	      this.getCurrentCamera().setX(x);
	    else {
	      this.getCurrentCamera().setX(-x);
	    }
	    this.getCurrentCamera().setZ(z);
	  }

	  /**
	   * Drops references after the base teardown; no other method may run afterward, because
	   * cubes, picker and listener are now null.
	   */
	  @Override
	  public void onDestroy() {
	    super.onDestroy();

	    this.vertices = null;
	    this.texCoords = null;
	    this.normals = null;
	    this.indexMap = null;
	    this.context = null;
	    this.pointLight = null;
	    this.light = null;
	    this.picker = null;
	    this.listener = null;
	    this.objectCache = null;
	    this.cubeTemplate = null;
	    this.cubeTexture = null;
   		this.pendingText = null;
   		this.starTexture = null;
   		this.cubeTextures = null;
   		this.cubes = null;
   		this.selectedCubes = null;
	    
	    setListener(null);
	  }

	  @Override
	  public void onDrawFrame(GL10 gl)
	  {
	    super.onDrawFrame(gl);
	    // stepRotation and stepSwing run after the base class's frame work, and a spin and a sway
	    // can both advance in the same frame.
	    stepRotation();
	    if (this.swinging)
	      stepSwing();
	  }

	  @Override
	  public void onSurfaceCreated(GL10 gl, EGLConfig config)
	  {
	    super.onSurfaceCreated(gl, config);
	  }

	  /**
	   * Maps the theme name to six face textures and a matching star texture. Any name not listed,
	   * including the default "none", gets the same files as "flower". The six names go to the six
	   * loaded cubes in loading order, so their order in cubeTextures decides which cube shows
	   * which image.
	   */
	  private void selectTextures()
	  {
	    if (this.cubeTexture.equals("flower"))
	    {
	      this.cubeTextures[0] = "cube_3.png";
	      this.cubeTextures[1] = "cube_12.png";
	      this.cubeTextures[2] = "cube_6.png";
	      this.cubeTextures[3] = "cube_15.png";
	      this.cubeTextures[4] = "cube_9.png";
	      this.cubeTextures[5] = "cube_18.png";
	      this.starTexture = "cube_star.png";
	    }
	    else if (this.cubeTexture.equals("monalisa"))
	    {
	      this.cubeTextures[0] = "m_cube_3.png";
	      this.cubeTextures[1] = "m_cube_12.png";
	      this.cubeTextures[2] = "m_cube_6.png";
	      this.cubeTextures[3] = "m_cube_15.png";
	      this.cubeTextures[4] = "m_cube_9.png";
	      this.cubeTextures[5] = "m_cube_18.png";
	      this.starTexture = "m_cube_star.png";
	    }
	    else if (this.cubeTexture.equals("universe"))
	    {
		      this.cubeTextures[0] = "universe_cube_3.png";
		      this.cubeTextures[1] = "universe_cube_12.png";
		      this.cubeTextures[2] = "universe_cube_6.png";
		      this.cubeTextures[3] = "universe_cube_15.png";
		      this.cubeTextures[4] = "universe_cube_9.png";
		      this.cubeTextures[5] = "universe_cube_18.png";
		      this.starTexture = "universe_cube_star.png";
	    }
	    else if (this.cubeTexture.equals("skull"))
	    {
		      this.cubeTextures[0] = "skull_cube_3.png";
		      this.cubeTextures[1] = "skull_cube_12.png";
		      this.cubeTextures[2] = "skull_cube_6.png";
		      this.cubeTextures[3] = "skull_cube_15.png";
		      this.cubeTextures[4] = "skull_cube_9.png";
		      this.cubeTextures[5] = "skull_cube_18.png";
		      this.starTexture = "skull_cube_star.png";
	    }
	    else if (this.cubeTexture.equals("ironman"))
	    {
		      this.cubeTextures[0] = "im_cube_3.png";
		      this.cubeTextures[1] = "im_cube_12.png";
		      this.cubeTextures[2] = "im_cube_6.png";
		      this.cubeTextures[3] = "im_cube_15.png";
		      this.cubeTextures[4] = "im_cube_9.png";
		      this.cubeTextures[5] = "im_cube_18.png";
		      this.starTexture = "im_cube_star.png";
	    }
	    else if (this.cubeTexture.equals("glow"))
	    {
	    	this.cubeTextures[0] = "glow_cube_3.png";
	    	this.cubeTextures[1] = "glow_cube_12.png";
	    	this.cubeTextures[2] = "glow_cube_6.png";
	    	this.cubeTextures[3] = "glow_cube_15.png";
	    	this.cubeTextures[4] = "glow_cube_9.png";
	    	this.cubeTextures[5] = "glow_cube_18.png";
	      this.starTexture = "glow_cube_star.png";
	    }
	    else if (this.cubeTexture.equals("butterfly"))
		    {
		      this.cubeTextures[0] = "butterfly_cube_3.png";
		      this.cubeTextures[1] = "butterfly_cube_12.png";
		      this.cubeTextures[2] = "butterfly_cube_6.png";
		      this.cubeTextures[3] = "butterfly_cube_15.png";
		      this.cubeTextures[4] = "butterfly_cube_9.png";
		      this.cubeTextures[5] = "butterfly_cube_18.png";
		      this.starTexture = "butterfly_cube_star.png";
		    }
	    else
	    {
	      this.cubeTextures[0] = "cube_3.png";
	      this.cubeTextures[1] = "cube_12.png";
	      this.cubeTextures[2] = "cube_6.png";
	      this.cubeTextures[3] = "cube_15.png";
	      this.cubeTextures[4] = "cube_9.png";
	      this.cubeTextures[5] = "cube_18.png";
	      this.starTexture = "cube_star.png";
	    }
	  }
	}
