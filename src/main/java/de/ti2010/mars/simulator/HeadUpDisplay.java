/*
 * Shows a title and five label/value rows of rover telemetry: speed, FPS, distance driven, drill
 * count and water veins found. The constructor only creates the labels and leaves the panel
 * hidden. loadHUD lays the labels out and adds them to the panel. Callers then push new numbers
 * through the setters, and the text changes only when updateHUD runs, which also clamps small
 * speeds to zero.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.ui.HorizontalTextAlign;
import de.ti2010.mars.ui.UILabel;
import de.ti2010.mars.ui.UIPanel;
import de.ti2010.mars.ui.VerticalTextAlign;

import java.awt.Color;

public class HeadUpDisplay extends UIPanel {

	private UILabel labCamera;
	private UILabel labRoverSpeedText;
	private UILabel labRoverSpeed;
	private UILabel labfpsValue;
	private UILabel labFPS;
	private UILabel labDistance;
	private UILabel labDistanceText;
	private UILabel labWaterVeins;
	private UILabel labWaterVeinsText;
	private UILabel labNumDrills;
	private UILabel labNumDrillsText;

	/**
	 * Raw values from the setters, turned into label text by loadHUD and updateHUD.
	 */
	private double roverSpeed = 0;
	private int fps = 0;
	private float distance = 0;
	private int numDrills = 0;
	private int waterVeins = 0;
	/**
	 * Denominator of the water-vein row; it appears only after updateHUD.
	 */
	private int maxNumberOfWaterVeins = 0;

	/**
	 * Row labels sit at x=5 with width 100 and values at x=100 with width 60, so the title spans
	 * the full 160.
	 */
	private final int colWidthLeft = 100;
	private final int colWidthRight = 60;
	/**
	 * Label height; rows are placed 15 pixels apart (y = 40, 55, 70, 85, 100), leaving 5-pixel
	 * gaps.
	 */
	private final int rowDistance = 10;

	private final String cameraName = "S.N.I.C.K.E.R.S.";

	/**
	 * Zero alpha, so only the label text is drawn.
	 */
	private Color transparent = new Color(0f, 0f, 0f, 0f);

	/**
	 * isVisible is inherited from UIPanel; the labels get no position, text or parent until
	 * loadHUD.
	 */
	public HeadUpDisplay() {
		isVisible = false;
		labCamera = new UILabel();
		labRoverSpeed = new UILabel();
		labRoverSpeedText = new UILabel();
		labFPS = new UILabel();
		labfpsValue = new UILabel();
		labDistanceText = new UILabel();
		labDistance = new UILabel();
		labNumDrillsText = new UILabel();
		labNumDrills = new UILabel();
		labWaterVeinsText = new UILabel();
		labWaterVeins = new UILabel();
	}

	/**
	 * Builds a title row 30 pixels tall, then five rows, each a fixed caption label in the left
	 * column and a value label in the right column.
	 */
	public void loadHUD() {
		labCamera.setLocation(0, 0);
		labCamera.setSize(colWidthLeft + colWidthRight, 30);
		labCamera.setText(cameraName);
		labCamera.setHorizontalTextAlign(HorizontalTextAlign.Center);
		labCamera.setVerticalTextAlign(VerticalTextAlign.Middle);
		labCamera.setBackground(transparent);
		this.add(labCamera);

		labRoverSpeedText.setLocation(5, 40);
		labRoverSpeedText.setSize(colWidthLeft, rowDistance);
		labRoverSpeedText.setText("km/h: ");
		labRoverSpeedText.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labRoverSpeedText.setVerticalTextAlign(VerticalTextAlign.Middle);
		labRoverSpeedText.setBackground(transparent);
		this.add(labRoverSpeedText);

		labRoverSpeed.setLocation(colWidthLeft, 40);
		labRoverSpeed.setSize(colWidthRight, rowDistance);
		// Shows the speed rounded to a whole number with its sign dropped, so −3.6 displays as 4.
		labRoverSpeed.setText(""
				+ Math.abs(Math.round(this.getRoverSpeed())));
		labRoverSpeed.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labRoverSpeed.setVerticalTextAlign(VerticalTextAlign.Middle);
		labRoverSpeed.setBackground(transparent);
		this.add(labRoverSpeed);

		labFPS.setLocation(5, 55);
		labFPS.setSize(colWidthLeft, rowDistance);
		labFPS.setText("FPS: ");
		labFPS.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labFPS.setVerticalTextAlign(VerticalTextAlign.Middle);
		labFPS.setBackground(transparent);
		this.add(labFPS);

		labfpsValue.setLocation(colWidthLeft, 55);
		labfpsValue.setSize(colWidthRight, rowDistance);
		labfpsValue.setText("" + fps);
		labfpsValue.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labfpsValue.setVerticalTextAlign(VerticalTextAlign.Middle);
		labfpsValue.setBackground(transparent);
		this.add(labfpsValue);

		labDistanceText.setLocation(5, 70);
		labDistanceText.setSize(colWidthLeft, rowDistance);
		labDistanceText.setText("Driven m: ");
		labDistanceText.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labDistanceText.setVerticalTextAlign(VerticalTextAlign.Middle);
		labDistanceText.setBackground(transparent);
		this.add(labDistanceText);

		labDistance.setLocation(colWidthLeft, 70);
		labDistance.setSize(colWidthRight, rowDistance);
		// Rounds to one decimal: 12.34 × 10 = 123.4, which rounds to 123, and 123 / 10.0 = 12.3.
		labDistance.setText("" + Math.round(this.getDistance() * 10f)
				/ 10.0);
		labDistance.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labDistance.setVerticalTextAlign(VerticalTextAlign.Middle);
		labDistance.setBackground(transparent);
		this.add(labDistance);

		labNumDrillsText.setLocation(5, 85);
		labNumDrillsText.setSize(colWidthLeft, rowDistance);
		labNumDrillsText.setText("Drills: ");
		labNumDrillsText.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labNumDrillsText.setVerticalTextAlign(VerticalTextAlign.Middle);
		labNumDrillsText.setBackground(transparent);
		this.add(labNumDrillsText);

		labNumDrills.setLocation(colWidthLeft, 85);
		labNumDrills.setSize(colWidthRight, rowDistance);
		labNumDrills.setText("" + this.getNumDrills());
		labNumDrills.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labNumDrills.setVerticalTextAlign(VerticalTextAlign.Middle);
		labNumDrills.setBackground(transparent);
		this.add(labNumDrills);

		labWaterVeinsText.setLocation(5, 100);
		labWaterVeinsText.setSize(colWidthLeft, rowDistance);
		labWaterVeinsText.setText("Water Veins:");
		labWaterVeinsText.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labWaterVeinsText.setVerticalTextAlign(VerticalTextAlign.Middle);
		labWaterVeinsText.setBackground(transparent);
		this.add(labWaterVeinsText);

		labWaterVeins.setLocation(colWidthLeft, 100);
		labWaterVeins.setSize(colWidthRight, rowDistance);
		// The initial text uses a literal "/10"; updateHUD replaces it with
		// getMaxNumberOfWaterVeins.
		labWaterVeins.setText("" + this.getWaterVeins() + "/10");
		labWaterVeins.setHorizontalTextAlign(HorizontalTextAlign.Left);
		labWaterVeins.setVerticalTextAlign(VerticalTextAlign.Middle);
		labWaterVeins.setBackground(transparent);
		this.add(labWaterVeins);
	}

	/**
	 * Any speed with magnitude under 1.4 is overwritten with 0 in the field itself, so
	 * getRoverSpeed also returns 0 afterwards. For example, −1.2 becomes 0 and displays "0".
	 */
	public void updateHUD() {
		if (Math.abs(roverSpeed) < 1.4) {
			roverSpeed = 0.0;
		}

		labRoverSpeed.setText(""
				+ Math.abs(Math.round(this.getRoverSpeed())));
		labfpsValue.setText("" + this.getFps());
		labDistance.setText("" + Math.round(this.getDistance() * 10f)
				/ 10.0);
		labNumDrills.setText("" + this.getNumDrills());
		// Shows found/max, for example 3/15 when the maximum has been set from the ground's vein
		// count.
		labWaterVeins.setText("" + this.getWaterVeins() + "/"
				+ this.getMaxNumberOfWaterVeins());
	}

	public double getRoverSpeed() {
		return roverSpeed;
	}

	/**
	 * Takes effect on screen only at the next updateHUD call, which may also clamp it to zero.
	 */
	public void setRoverSpeed(double speed) {
		this.roverSpeed = speed;
	}

	public int getFps() {
		return fps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getNumDrills() {
		return numDrills;
	}

	public void setNumDrills(int numDrills) {
		this.numDrills = numDrills;
	}

	public int getWaterVeins() {
		return waterVeins;
	}

	public void setWaterVeins(int waterVeins) {
		this.waterVeins = waterVeins;
	}

	public int getMaxNumberOfWaterVeins() {
		return maxNumberOfWaterVeins;
	}

	public void setMaxNumberOfWaterVeins(int num) {
		maxNumberOfWaterVeins = num;
	}
}
