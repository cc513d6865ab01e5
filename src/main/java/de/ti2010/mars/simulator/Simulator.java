/*
 * Boots the rover simulation and runs its frame loop until the window closes or the menu asks to
 * terminate. start() builds everything in a fixed order: GL context, camera manager, scene,
 * inputs, controllers, physics, scene content, play time, UI, then scene and UI renderers. Each
 * frame then polls input, routes it to the active controller (rover, free fly camera, or the menu
 * controller while the menu is shown), steps the physics world, checks drilling, refreshes HUD and
 * play time, and renders scene then UI. The CameraManager calls back into cameraActivated so the
 * scene always renders through the camera that was last activated.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.gfx.core.NativeUIFrame;
import de.ti2010.mars.gfx.core.impl.NativeUIFrameImpl;
import de.ti2010.mars.gfx.gl.GL;
import de.ti2010.mars.gfx.renderer.RenderConfiguration;
import de.ti2010.mars.gfx.renderer.SceneRenderer;
import de.ti2010.mars.gfx.renderer.UIRenderer;
import de.ti2010.mars.gfx.renderer.impl.RendererFactory;
import de.ti2010.mars.input.GeneralKeyboardInput;
import de.ti2010.mars.input.KeyboardInput;
import de.ti2010.mars.input.MouseInput;
import de.ti2010.mars.physics.jbullet.JBulletAbstractBasicElementRepresentation;
import de.ti2010.mars.physics.jbullet.JBulletWorld;
import de.ti2010.mars.scene.Camera;
import de.ti2010.mars.scene.CameraNode;
import de.ti2010.mars.scene.GroupNode;
import de.ti2010.mars.scene.Scene;
import de.ti2010.mars.scene.camera.CameraManager;
import de.ti2010.mars.scene.camera.CameraManagerListener;
import de.ti2010.mars.simulator.assets.Skybox;
import de.ti2010.mars.simulator.assets.Sun;
import de.ti2010.mars.ui.UIFrame;

import javax.vecmath.Vector3f;

import org.apache.log4j.xml.DOMConfigurator;
import org.lwjgl.LWJGLException;
import org.lwjgl.Sys;
import org.lwjgl.opengl.ContextAttribs;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.PixelFormat;

/**
 * Common Simulation application class.
 * It's responsible for running the application.
 *
 */
public class Simulator implements CameraManagerListener {

	private Menu menu = new Menu();
	private HeadUpDisplay hud = new HeadUpDisplay();
	private RoverVehicle roverVehicle = null;
	private FreeFlyController freeflycontroller;
	
	// prepare camera for Rover
	private CameraManager cameraManager;
	private CameraNode frontCamera;
	private CameraNode topCamera;
	private CameraNode backCamera;
	private CameraNode clamshellCamera;
	private Camera menuCamera;

	// Inputs of the simulation
	private MouseInput mouseInput;
	private KeyboardInput keyboardInput;
	private GeneralKeyboardInput generalKeyboardInput;

	// All controller of the simulation
	private Controller currentController;
	private Controller lastController = null;
	private ControllerManager controllerlist = new ControllerManager();
	private MenuController menuController;

	// Scene and Renderer of the simulation
	private Scene scene = null;
	private RenderConfiguration renderConfig = null;
	private SceneRenderer renderer = null;
	private UIRenderer uirenderer = null;

	// Universe of the simulation
	private JBulletWorld jbw = null;
	private Stone stone = null;
	/**
	 * Number of stones scattered by loadScene.
	 */
	private final int countStones = 15;
	private Ground ground = null;
	/**
	 * Together with the other three bounds these give the spawn area: x spans -groundXMin to
	 * +groundXMax (-280 to 270) and z spans -groundZMin to +groundZMax (-200 to 250).
	 */
	private final float groundXMin = 280.0f;
	private final float groundXMax = 270.0f;
	private final float groundZMin = 200.0f;
	private final float groundZMax = 250.0f;
	private Skybox skybox = new Skybox();
	private Sun sun = new Sun();

	// FPS for HUD
	private GL gl;
	/**
	 * fps holds the frame count of the last completed second; countfps counts frames in the
	 * current one; lastFPS is the millisecond start of that second.
	 */
	private int fps = 0;
	private int countfps = 0;
	private long lastFPS;

	// User interface
	private UIFrame uiFrame = new NativeUIFrameImpl();
	
	// Timer
	private Timer timer = new Timer();
	
	private PlayTimeDisplay playTimeDisplay;

	
	/**
	 * This method starts the simulator.
	 */
	public void start() {

		// Preparing the simulation
		this.renderConfig = new RenderConfiguration();

		// Runs first because it creates the LWJGL Display and GL context that the renderers and
		// asset uploads made later depend on.
		this.initOpenGLContext();

		// Must exist before initController, which creates every camera through it, and registers
		// this class so camera activations reach the scene.
		this.cameraManager = new CameraManager();
		this.cameraManager.addCameraManagerListener(this);

		this.scene = new Scene();

		// Inputs come before controllers because initController attaches the first controller to
		// mouseInput and keyboardInput.
		this.initInputs();
		this.initController();
		this.initBulletPhysics(); // initialize Physics before loading the Scene
		// loadScene needs jbw from initBulletPhysics and roverVehicle from initController, so both
		// must already have run.
		this.loadScene();
		// Creates playTimeDisplay, which loadUI reads for centering, so it must precede loadUI;
		// loadUI also reads ground from loadScene.
		this.loadPlayTime();
		this.loadUI();
  		this.initRenderer();
  		this.initUIRenderer();

        // always grab the mouse
        this.mouseInput.setGrabbed(true);


        // Start the simulation
        this.lastFPS = this.getTime();

        // The play timer starts only after all loading, so load time is not counted as play time.
        timer.start();
        
        // lastController is non-null exactly while the menu controller is active; the two checks
        // below use that to switch only on the frame the menu appears or disappears, keeping each
        // timer pause matched by one resume.
        while (!Display.isCloseRequested() && !menu.isTerminate()) {

        	/*
        	 * a reset from the menu returns the rover and the free fly
        	 * camera to their start positions
        	 */
        	if(menu.isReset()) {
        		// Returns the rover and free fly camera to their start positions on a reset
        		// request.
        		roverVehicle.setPosition(new Vector3f(0.0f, 1.0f, 0.0f));
        		freeflycontroller.resetPosition();
        	}

        	// Handle inputs from user
        	this.mouseInput.pollEvents();
        	this.keyboardInput.pollEvents();

        	// Handle controller
        	if(!controllerlist.isEmpty()) {
        		if(menu.isVisible()) {
        			if(lastController==null) {
        				switchControllerToMenuController(true);
        				timer.pause();
        			}
        		} else {
        			if(lastController!=null) {
        				switchControllerToMenuController(false);
        				timer.resume();
        			}
        			// Camera/controller cycling is only possible outside the menu.
        			if(generalKeyboardInput.getChangeCamera()) {
        				switchController();
        			}
        		}
        		// Runs every frame for whichever controller is active, including the menu
        		// controller.
        		currentController.update();
        	}
        	// Space releases or recaptures the mouse pointer and toggles the mouse disabling
        	// together with it.
        	if(generalKeyboardInput.getSpace()) {
        		mouseInput.toggleGrabbed();
        		mouseInput.toggleDisableMouse();
        	}

        	// Handle physics in simulation
        	jbw.doStep();

        	// Handle rendering
        	renderer.setMode(generalKeyboardInput.getChangeRenderMode());
        	// Checked after the physics step so the drill position of this frame is compared
        	// against the ground's water veins.
        	ground.checkDrillPosition(roverVehicle.getLastDrillPosition());

        	this.updateFPS();
        	this.updateHUD();
        	renderer.render(scene);
        	uirenderer.render((NativeUIFrame) this.uiFrame);
        	this.updatePlayTime();
        	// Caps the loop at 60 frames per second before swapping buffers.
        	Display.sync(60);
        	Display.update();
        }

        // Tears down the window and GL context; terminate then frees the UI frame.
        Display.destroy();

        this.terminate();
	}

	/**
	 * frees allocated resources.
	 */
	private void terminate()
	{
		((NativeUIFrame)uiFrame).free();
	}

	
	/**
	 * Initialize the rendering functionality of OpenGL.
	 */
	private void initOpenGLContext()
	{
		// GL wrapper used for the state setup below and for renderer-independent queries.
		this.gl = GL.instantiate(GL.GL_DIRECT_ONLY_FLAG);

		  // setup LWJGL
		  try {
			  PixelFormat format = new PixelFormat();
			  // Requests an OpenGL 3.2 core profile context.
			  ContextAttribs attribs = new ContextAttribs(3, 2).withProfileCore(true);

			  Display.setDisplayMode(new DisplayMode(renderConfig.getDisplayWidth(), renderConfig.getDisplayHeight()));
			  Display.setTitle("M.A.R.S. - Mars And Rover Simulator");
			  Display.create(format, attribs);

			  // initialize OpenGL
			  gl.glClearColor(0.3f, 0.3f, 0.3f, 0.0f);
			  gl.glViewport(0, 0, renderConfig.getDisplayWidth(), renderConfig.getDisplayHeight());
			  gl.glEnable(GL.GL_DEPTH_TEST);
			  gl.glDepthMask(true);
			  // LEQUAL lets a fragment at the same depth as the stored one pass, which matters
			  // when geometry is drawn more than once at equal depth.
			  gl.glDepthFunc(GL.GL_LEQUAL);
			  gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
			  // The depth clear value is taken from the configured far plane.
			  gl.glClearDepth(renderConfig.getFarPlane());
			  gl.glEnable(GL.GL_CULL_FACE);

			  Display.setVSyncEnabled(true);

			  System.out.println("OS name " + System.getProperty("os.name"));
			  System.out.println("OS version " + System.getProperty("os.version"));
			  System.out.println("LWJGL version " + Sys.getVersion());
			  System.out.println("OpenGL version " + gl.glGetString(GL.GL_VERSION));
			  System.out.println("Graphic Vendor " + gl.glGetString(GL.GL_VENDOR));

		  } catch (LWJGLException e) {
			  // A failed context creation is fatal: the stack trace is printed and the process
			  // exits with status -1.
			  System.out
			  		.println("Fail in function setupOpenGL() of class Simulator. The program will be terminated.");
			  e.printStackTrace();
			  System.exit(-1);
		  }

	}

	/**
	 * Initializes the physics system of bullet
	 */
	private void initBulletPhysics() {
		this.jbw = new JBulletWorld();
	}

	/**
	 * initialize the renderer.
	 */
	private void initRenderer() {
		renderer = RendererFactory.getInstance().createSceneRenderer(renderConfig);
		renderer.initialize(renderConfig);
	}

	/**
	 * initialize the UI renderer.
	 */
	private void initUIRenderer() {
		uirenderer = RendererFactory.getInstance().createUIRenderer(renderConfig);
		uirenderer.initialize(renderConfig);
	}

	/**
	 * Lays out the menu, the play time display and the HUD in the UI frame.
	 */
	private void loadUI()
	{
		((NativeUIFrame) this.uiFrame).initialize(0, 0, renderConfig.getDisplayWidth(), renderConfig.getDisplayHeight());

		// The menu spans the full display width and is 700 pixels high, centered vertically; for a
		// 768 pixel high display menuY is (768 - 700) / 2 = 34.
		this.menu.setSize(renderConfig.getDisplayWidth(), 700);
		int menuX = 0;
		int menuY = (uiFrame.getHeight() - this.menu.getHeight()) / 2;

		this.menu.setLocation(menuX, menuY);

		this.uiFrame.add(this.menu);
		
		// Centers the play time display horizontally, 10 pixels below the top edge.
		int playTimeX = (uiFrame.getWidth() - this.playTimeDisplay.getWidth()) / 2;
		
		this.playTimeDisplay.setLocation(playTimeX, 10);
		this.uiFrame.add(this.playTimeDisplay);

		// HUD occupies a 160 x 120 area in the top-left corner.
		this.hud.setSize(160, 120);
		this.hud.setLocation(0, 0);
		this.hud.loadHUD();
		// The HUD's total water vein count comes from the ground, which loadScene must have
		// created.
		this.hud.setMaxNumberOfWaterVeins(ground.getNumberOfWater());

		this.uiFrame.add(this.hud);

	}
	
	/**
	 * loads the timing and sets it to 0
	 */
	private void loadPlayTime() {
		playTimeDisplay = new PlayTimeDisplay();
		playTimeDisplay.setPlayTime(0);
	}

	/**
	 * Loads the elements of the scene.
	 */
	private void loadScene() {
		GroupNode node = new GroupNode();
		scene.setRoot(node);

		// The rover node is built against the physics world so its physical representation lives
		// in jbw.
		node.add(this.roverVehicle.buildRoverNode(this.jbw));

		// The stone field is overwritten on each pass; only the last stone stays referenced, while
		// all are kept alive through the scene graph and physics world.
		for (int stoneIndex = 0; stoneIndex < this.countStones; stoneIndex++) {
			this.stone = new Stone();
			node.add(this.stone.buildStone());

			this.jbw.addJBulletAbstractBasicElementRepresentation(
				((JBulletAbstractBasicElementRepresentation) this.stone.getPhysicalElement()));

			// Each stone is placed at a random x/z inside the ground bounds at height 20;
			// Math.random() * 550 - 280 yields x in [-280, 270).
			stone.setPosition(new Vector3f(
					(float)((Math.random()*(groundXMin + groundXMax)) - groundXMin),
					20f,
					(float)((Math.random()*(groundZMin + groundZMax)) - groundZMin)));
		}

		// The ground is registered with the physics world the same way as the stones.
		this.ground = new Ground();
		node.add(this.ground.buildGround());

		this.jbw.addJBulletAbstractBasicElementRepresentation(
			((JBulletAbstractBasicElementRepresentation) this.ground.getPhysicalElement()));

		node.add(this.skybox.buildSky());

		node.add(this.sun.buildsun());

	}

	/**
	 * Initialize the mouse and keyboard LWJGL inputs.
	 */
	private void initInputs() {
		// prepare mouse and keyboard
		this.mouseInput = new MouseInput();
		this.keyboardInput = new KeyboardInput();

		// Handles global keys (camera change, render mode, space) polled each frame.
		this.generalKeyboardInput = new GeneralKeyboardInput();
		this.keyboardInput.addController(this.generalKeyboardInput);
		
		// Menu and sun receive keyboard events permanently, independent of which controller is
		// active.
		this.keyboardInput.addController(this.menu);
		this.keyboardInput.addController(this.sun);
	}

	/**
	 * Initialize the controllers which are used by the simulation.
	 */
	private void initController() {

		// Instantiate the free fly camera and the controller
		Camera fcamera = this.cameraManager.createCamera();
		// The free fly camera has its own camera from the manager, separate from the five rover
		// camera nodes.
		this.freeflycontroller = new FreeFlyController(fcamera);

		this.frontCamera = new CameraNode(this.cameraManager.createCamera(),
				CameraNode.Type.MountedCamera);
		this.topCamera = new CameraNode(this.cameraManager.createCamera(),
				CameraNode.Type.FollowerCamera);
		this.backCamera = new CameraNode(this.cameraManager.createCamera(),
				CameraNode.Type.MountedCamera);
		this.clamshellCamera = new CameraNode(this.cameraManager.createCamera(),
				CameraNode.Type.MountedCamera);
		this.menuCamera = new CameraNode(this.cameraManager.createCamera(),
				CameraNode.Type.FollowerCamera);
		

		// Instantiate the controllers and store them into a list
	
		this.menuController = new MenuController(menuCamera);
		
		// The rover owns all rover cameras, including the menu camera that the menu controller
		// also uses.
		this.roverVehicle = new RoverVehicle(this.frontCamera,
				this.topCamera, this.backCamera, this.clamshellCamera, this.menuCamera);

		// Insertion order is the cycling order of switchController: rover first, then free fly.
		this.controllerlist.add(roverVehicle);
		this.controllerlist.add(freeflycontroller);
		

		if (controllerlist.isEmpty()) {
			System.err.println("Es wurde kein Controller hinzugefuegt!");
		} else {
			// The first controller from the list becomes active, gets its camera activated and is
			// attached to both inputs.
			this.currentController = controllerlist.next();
			this.currentController.setCameraActive();
			this.mouseInput.addController(this.currentController);
			this.keyboardInput.addController(this.currentController);
		}
	}
	
	private void switchController()
	{
		if(!controllerlist.isEmpty()) {
			// The outgoing controller is detached first so only one gameplay controller receives
			// input at a time.
			this.mouseInput.removeController(this.currentController);
			this.keyboardInput.removeController(this.currentController);

			this.currentController = controllerlist.next();
			this.currentController .setCameraActive();

			this.mouseInput.addController(this.currentController);
			this.keyboardInput.addController(this.currentController);

			// make hud visible just for the vehicle
			if ( this.currentController == this.roverVehicle ) {
				this.hud.setVisible(true);
			} else {
				this.hud.setVisible(false);
			}
		}
	}
	
	/**
	 * true swaps the active controller for the menu controller and remembers it in lastController;
	 * false restores that remembered controller and clears lastController, which the main loop
	 * uses as its in-menu flag.
	 */
	private void switchControllerToMenuController(boolean toMenu)
	{
		if (toMenu) {
			this.mouseInput.removeController(this.currentController);
			this.keyboardInput.removeController(this.currentController);

			this.lastController = this.currentController;
			
			this.currentController = this.menuController;
			this.currentController .setCameraActive();

			this.mouseInput.addController(this.currentController);
			this.keyboardInput.addController(this.currentController);


			
		} else {
			this.mouseInput.removeController(this.currentController);
			this.keyboardInput.removeController(this.currentController);

			// Restores the controller that was active when the menu opened.
			this.currentController = this.lastController;
			this.lastController = null;
			
			this.currentController .setCameraActive();

			this.mouseInput.addController(this.currentController);
			this.keyboardInput.addController(this.currentController);

			// make hud visible just for the vehicle
			if (this.currentController == this.roverVehicle) {
				this.hud.setVisible(true);
			}
		}
		
	}

	/**
	 * Calculate the fps.
	 */
	public void updateFPS() {
		// Once more than 1000 ms have passed, the frames counted so far become the fps value; e.g.
		// 58 frames counted when the second ends gives fps = 58.
		if (this.getTime() - this.lastFPS > 1000) {
			this.fps = this.countfps;
			this.countfps = 0;
			// Advances by exactly one second rather than setting it to now, so leftover
			// milliseconds carry into the next measuring window.
			this.lastFPS += 1000;
		}
		this.countfps++;
	}

	/**
	 * Update HUD
	 *
	 */
	public void updateHUD() {
		// Values are pushed to the HUD only while the menu is hidden; while it is shown the HUD is
		// hidden.
		if (!this.menu.isVisible()) {
			this.hud.setDistance( this.roverVehicle.getDrivenDistance() );
			this.hud.setNumDrills(this.roverVehicle.getNumDrills());

			//TODO GPS-Daten anstatt this.fps
			this.hud.setFps( this.fps );

			this.hud.setRoverSpeed( this.roverVehicle.getCurrentSpeedKmHour() );

			this.hud.setWaterVeins(this.ground.getFoundWaterVeins());

			this.hud.updateHUD();
		} else {
			this.hud.setVisible(false);
		}
	}
	
	/**
	 * updates the timing
	 */
	public void updatePlayTime() {
		if(!this.menu.isVisible()) {
			this.playTimeDisplay.setVisible(true);
			// Timer.getTime returns whole seconds with paused periods removed.
			this.playTimeDisplay.setPlayTime((int) this.timer.getTime());
		} else {
			this.playTimeDisplay.setVisible(false);
		}
	}
	
	/**
	 * Calculate the GetSystemTime in Java.
	 *
	 * @return time in ms
	 */
	public long getTime() {
		// Converts LWJGL ticks to milliseconds; with a resolution of 1000000 ticks per second,
		// 5000000 ticks give 5000 ms.
		return (Sys.getTime() * 1000) / Sys.getTimerResolution();
	}

	@Override
	public void cameraActivated(Camera camera) {
		// Every activated camera becomes the scene camera, which is how controller switches change
		// the view.
		this.scene.setCamera(camera);
	}

	@Override
	public void cameraDeactivated(Camera camera) {
		// nothing to do.
	}

	/**
	 * The {@link Simulator} class is the main entry point for the simulation app.
	 *
	 * @param args The command line arguments
	 */
	public static void main(String[] args) {

		// log 4j
		DOMConfigurator.configureAndWatch("res/log4j.xml", 60000);

		String osName = System.getProperty("os.name");

		// Maps the OS name to the native library folder name; e.g. "Windows 10" becomes "windows",
		// so LWJGL loads from user.dir/lib/natives/windows. Unmatched names are used unchanged.
		if (osName.contains("Mac")) {
			osName = "macosx";
		} else if (osName.contains("Windows")) {
			osName = "windows";
		} else if (osName.contains("Linux")) {
			osName = "linux";
		} else if (osName.contains("Solaris")) {
			osName = "solaris";
		}

		// Must be set before any LWJGL class loads its natives, i.e. before start() is called.
		System.setProperty("org.lwjgl.librarypath", System.getProperty("user.dir") + "/lib/natives/" + osName);

		new Simulator().start();

	}

}
